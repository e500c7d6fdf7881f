/*
 * Renders one chart whose settings and data live in an AuxSheet attribute store, drawing it as an
 * Android view and caching the series data it reads from that store. A paint goes through
 * drawChart. refreshFlags copies the store's dirty markers into needLayout, needRefreshData and
 * needRefreshShape. drawContents paints the frame, then calls prepareData (which reloads series
 * through updateSeriesData and rebuilds titles through refreshChartData) and paints plot, titles
 * and legend; drawChartLayers then paints the chart's own shapes through an ObjectPainter child
 * view. The per-series arrays reach the renderers through lazy getters keyed by pointIds, each
 * reloading when its array is null or its dirty flag is set.
 */
package emo.chart.axis;

import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ChartObject;
import emo.ss.border.AutoFill;
import emo.chart.pie.ChartSeriesRenderer;
import emo.chart.pie.ColorUtil;
import emo.sheet.view.ChartController;
import emo.sheet.view.ObjectPainter;
import emo.sheet.view.SheetObjectList;
import emo.unit.UnitUtil;
import emo.unit.font.CellFont;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.main.MainTool;
import emo.resource.app.chart.ChartLabels;
import emo.resource.chart.ChartStrings;
import emo.sheet.CellRefObject;
import emo.sheet.AuxSheet;
import emo.sheet.undo.UndoManager;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.WorkBook;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.view.SheetView;
import emo.text.style2.AttrStyleHelper;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.Text;

import java.util.ArrayList;

import unnamed.ArcShape;
import unnamed.BitmapCanvas;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Stroke;

public class ChartView extends AbsoluteLayout {

	/**
	 * Set by refreshFlags or by a changed width scale; makes prepareData rebuild titles, legend
	 * and plot area, and reload series if none are loaded or data is dirty. Cleared at the end of
	 * each drawChart that gets past the size check.
	 */
	private boolean needLayout = true;
	/**
	 * Makes prepareData reread the series from the store; cleared together with needLayout by
	 * clearRefreshFlags.
	 */
	private boolean needRefreshData = true;
	/**
	 * Makes drawChartLayers reload the shape id table. It is cleared there, not in
	 * clearRefreshFlags, and stays set while the chart has no shape references, so each later
	 * paint tries the reload again.
	 */
	private boolean needRefreshShape = true;
	private boolean recalc = true;

	private LabelLayout2 legend;
	private TextLabel title, ySecTitle, yTitle, xTitle, yScaleTitle;
	private TextLabel subYScaleTitle, subXScaleTitle, xScaleTitle, zTitle;
	private ChartLayout chartArea;

	private int upDown;
	private boolean seriesHighlighted, yHighlighted, xHighlighted;
	private boolean embedded;
	private boolean isSheetChart;
	private boolean isLinkChart;

	public AuxSheet editHelper;
	private View parentComponent;

	private BitmapCanvas image;

	private boolean zHighlighted;

	public int chartIndex; // 图表属性数组索引

	private int maxPointNum;

	private float scale = 1f;

	private boolean hasSeriesData;

	/**
	 * -1 means nothing is selected. drawTitleFrame treats 7, 8 and 9 as title, y title and x
	 * title, and any other non-negative value as the whole chart; updateSelectItem may set -2.
	 */
	private int selectItem = -1;

	/**
	 * Dirty flags of the lazy getters. Each getter reloads its array when its flag is set or its
	 * array is null, then clears the flag. updateSeriesData sets the first three for types 4 and
	 * 8, and the second three for all other types.
	 */
	private boolean categoryValuesDirty, categoryLabelsDirty, formatLabelsDirty;
	private boolean seriesValuesDirty, yValuesDirty, smoothDirty;

	private UndoManager undoManager;

	private boolean chartReady;

	private boolean childChart;

	private String[][] columnLabels;

	private int[][] columnLabelIndexes;

	private String[][] rowLabels;

	private int[][] rowLabelIndexes;

	/**
	 * Store ids of the loaded series, in the same order as the per-series arrays; indexOfSeries
	 * turns an id into an array position.
	 */
	private int[] pointIds;

	/**
	 * Per-series arrays, one row per entry of pointIds; x and z are filled only for types 4 and 8
	 * (z only for 8) unless a lazy getter rebuilds them.
	 */
	private double[][] xValues;

	private double[][] yValues;

	private double[][] zValues;

	private String[] seriesNames;

	private String[][] categoryLabels;

	private String[][] formatCategoryLabels;

	/**
	 * One value per category point; filled lazily by getCategoryValues() or by measureFontSize.
	 */
	private double[] categoryValues;

	private boolean[] seriesSmooth;

	private int dataIndex;

	private ChartObject applicatinChart;

	private int modelWidth;

	private int modelHeight;

	private ChartView viewChart;

	private ShapeObject shapeObj;

	private boolean printChart;

	/**
	 * View pixels per model unit. setModelSize and onSizeChanged divide view sizes by these, and
	 * drawChart multiplies model sizes by them.
	 */
	private float widthScale = 1.0f;

	private float heightScale = 1.0f;

	private Text text;

	private ShapeTextObject textObject, textObjectForTrend;
	
	/**
	 * The width scale seen by the previous setWidthScale call; a different new value forces a
	 * layout pass.
	 */
	private float lastWidthScale = 1.0f;

	private SheetObjectList chartShapeModel;

	/**
	 * Builds the plot-area layout and the shape-painter child. setWillNotDraw(false) is needed
	 * because AbsoluteLayout skips onDraw by default, and this view paints the chart in onDraw.
	 */
	public ChartView(AuxSheet hook, int idx) {
		super(MainTool.getContext());
        EditOps.onViewAttached(this);
		editHelper = hook;
		chartIndex = idx;
		chartArea = new ChartLayout(this);
		setWillNotDraw(false);
		initView();
	}

	/**
	 * Same as the two-argument form, plus the sheet object that drawChartLayers tests for editing
	 * and deselects.
	 */
	public ChartView(AuxSheet hook, int idx, ChartObject chartObject) {
		this(hook, idx);
		applicatinChart = chartObject;
	}

	/**
	 * Set by updateSeriesData so the next row or column label lookup rebuilds its arrays through
	 * loadLabels.
	 */
	private boolean rowLabelsStale, columnLabelsStale;

	private void initView() {
		initChartObjects();
	}

	/**
	 * Copies the store's three markers for this chart into the local flags. For a link chart the
	 * store markers are left set once read; for any other chart each is cleared as soon as it is
	 * taken over.
	 */
	private void refreshFlags() {
		boolean hasTitle = CellAttrUtil.isLayoutDirty(editHelper, chartIndex);
		boolean hasXTitle = CellAttrUtil.isDataDirty(editHelper, chartIndex);
		boolean hasYTitle = CellAttrUtil.isShapeDirty(editHelper, chartIndex);
		if (hasTitle) {
			needLayout = true;
			if (!isLinkChart) {
				CellAttrUtil.setLayoutDirty(editHelper, chartIndex, false);
			}

		}
		if (hasXTitle) {
			needRefreshData = true;
			if (!isLinkChart) {
				CellAttrUtil.setDataDirty(editHelper, chartIndex, false);
			}
		}
		if (hasYTitle) {
			needRefreshShape = true;
			if (!isLinkChart) {
				CellAttrUtil.setShapeDirty(editHelper, chartIndex, false);
			}
		}
	}

	/**
	 * Runs only after a paint that passed the size check in drawChart; needRefreshShape is handled
	 * separately by drawChartLayers.
	 */
	private void clearRefreshFlags() {
		needLayout = false;
		needRefreshData = false;

	}

	/**
	 * Creates the legend and the title labels that the store asks for, and disposes those the
	 * current axes no longer allow. A label that already exists is kept, so repeated calls never
	 * create a second one.
	 */
	private void createTitles() {
		// Bit 3 of attribute -197 turns the legend on; refreshChartData and drawContents test the
		// same bit before laying it out or painting it.
		if (((CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -197) >> 3) & 1) == 1) {
			if (legend == null) {
				legend = new LabelLayout2(this);
			}
		}
		// Each entry picks a label: 0 makes title, 1 xTitle, 2 yTitle, 4 ySecTitle, 9 zTitle;
		// other values and repeats of a kind are skipped.
		int[] types = CellAttrUtil.getLineIndexes(editHelper, chartIndex);

		if (types != null) {
			int l = types.length;
			for (int i = 0; i < l; i++) {
				if ((types[i] == 0) && (title == null)) {
					title = new TextLabel(this);
					title.setShapeType(0);
				} else if ((types[i] == 1) && (xTitle == null)) {
					xTitle = new TextLabel(this);
					xTitle.setShapeType(1);
				} else if ((types[i] == 2) && (yTitle == null)) {
					yTitle = new TextLabel(this);
					yTitle.setShapeType(2);
				} else if ((types[i] == 4) && (ySecTitle == null)) {
					ySecTitle = new TextLabel(this);
					ySecTitle.setShapeType(4);
				} else if ((types[i] == 9) && (zTitle == null)) {
					zTitle = new TextLabel(this);
					zTitle.setShapeType(9);
				}
			}
			boolean b = isTitleOptionMode();
			// The axis kind is the high 16 bits of the first matching series' row kind, for
			// example 0x00030001 gives 3. With no matching series it stays -1, which removes the
			// titles below.
			int[] xArray = CellAttrUtil.getIndexesFiltered(editHelper, chartIndex, true, false, false);
			int xP = -1;
			if ((xArray != null) && (xArray.length > 0)) {
				int m = CellAttrUtil.getRowKind(editHelper, chartIndex, xArray[0]);
				xP = m >> 16;
			}

			if (xTitle != null) {
				// The x title is dropped when object index 1 holds no text, when the kind is -1,
				// 3, 6 or 7, or in option mode when position 0 (bit 4 of -197) is off.
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 1) == null || xP == -1 || xP == 3
						|| xP == 6 || xP == 7 || (b && !isAxisTitleShown(0))) {
					resetXTitle();
				}
			}

			if (yTitle != null) {
				// Same test for the y title, with object index 2 and position 1 (bit 5 of -197).
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 2) == null || xP == -1 || xP == 3
						|| xP == 6 || xP == 7 || (b && !isAxisTitleShown(1))) {
					resetYTitle();
				}
			}
			// The secondary y title is judged by the kind of the first series the second filter
			// returns, with object index 4 and position 3 (bit 7 of -197).
			int[] yArray = CellAttrUtil.getIndexesFiltered(editHelper, chartIndex, false, false, false);
			int yP = -1;
			if ((yArray != null) && (yArray.length > 0)) {
				int m = CellAttrUtil.getRowKind(editHelper, chartIndex, yArray[0]);
				yP = m >> 16;
			}

			if (ySecTitle != null) {
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 4) == null || yP == -1 || yP == 3
						|| yP == 6 || yP == 7 || (b && !isAxisTitleShown(3))) {
					resetYSecTitle();
				}
			}
			if (zTitle != null) {
				// Reduces to: keep the z title only in option mode with depth state 0 (type category
				// 0: the true 3-D kinds, subtype 6, which have a series axis).
				if (!b || (b && CellAttrUtil.getTypeCategory(editHelper, chartIndex) != 0)) {
					resetZTitle();
				}
			}
		} else {
			// Without a title list, every title and scale label is disposed except subXScaleTitle;
			// the legend is also kept.
			clearTitle();
			resetXScaleTitleOrNull();
			resetXTitle();
			resetYScaleTitleOrNull();
			resetYTitle();
			resetYSecTitle();
			resetSubYScaleTitle();
			resetZTitle();
		}
		// Scale labels use a further filter of the series; kinds -1, 3 and 6 get no x or y scale
		// label.
		int[] nXArray = CellAttrUtil.getIndexesFiltered(editHelper, chartIndex, true, true, false);
		int nXP = -1;

		if ((nXArray != null) && (nXArray.length > 0)) {
			nXP = CellAttrUtil.getRowKind(editHelper, chartIndex, nXArray[0]) >> 16;
		}

		if ((nXP != -1) && (nXP != 3) && (nXP != 6)) {
			// A scale label needs bit 6 of the axis's attribute -140 on and attribute -138 above
			// 0; -138 also picks the label text through getScaleLabel.
			boolean auto = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 0, 29, -140), 6);
			int num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 0, 29, -138);
			if (num > 0 && xScaleTitle == null && auto) {
				xScaleTitle = new TextLabel(this);
				xScaleTitle.setShapeType(5);
				// Text is written only when object index 5 is empty, so an existing text object is
				// kept as it is.
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 5) == null) {
					String text = getScaleLabel(num);
					// The font falls back to CellAttrUtil.rowCount when attribute 10 is -1, and
					// the text gets a trailing newline like every title written here.
					int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
					if (fontId == -1) {
						fontId = CellAttrUtil.rowCount(editHelper);
					}
					Text labelText = new Text(fontId, text.concat("\n").toCharArray(), editHelper);
					CellAttrUtil.updateObjectAttr(editHelper, chartIndex, 786432, 5, labelText);
				}
			}
			// The y scale label uses axis index 1 and object index 6, otherwise the same rules as
			// the x one.
			boolean autoY = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 1, 29, -140), 6);
			int numY = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 1, 29, -138);
			if (numY > 0 && yScaleTitle == null && autoY) {
				yScaleTitle = new TextLabel(this);
				yScaleTitle.setShapeType(6);
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 6) == null) {
					String text = getScaleLabel(numY);
					int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
					if (fontId == -1) {
						fontId = CellAttrUtil.rowCount(editHelper);
					}
					Text labelText = new Text(fontId, text.concat("\n").toCharArray(), editHelper);
					CellAttrUtil.updateObjectAttr(editHelper, chartIndex, 786432, 6, labelText);
				}
			}
		}
		// The secondary axes are judged by the kind of the first series from the y-side filter.
		int[] nYArray = CellAttrUtil.getIndexesFiltered(editHelper, chartIndex, false, true, false);
		int nYP = -1;
		if ((nYArray != null) && (nYArray.length > 0)) {
			nYP = CellAttrUtil.getRowKind(editHelper, chartIndex, nYArray[0]) >> 16;
		}

		// Secondary y scale label: axis index 3, object index 8.
		if ((nYP != -1) && (nYP != 3) && (nYP != 6)) {
			boolean auto = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 3, 29, -140), 6);
			int num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 3, 29, -138);
			if (num > 0 && subYScaleTitle == null && auto) {
				subYScaleTitle = new TextLabel(this);
				subYScaleTitle.setShapeType(8);
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 8) == null) {
					String text = getScaleLabel(num);
					int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
					if (fontId == -1) {
						fontId = CellAttrUtil.rowCount(editHelper);
					}
					Text labelText = new Text(fontId, text.concat("\n").toCharArray(), editHelper);
					CellAttrUtil.updateObjectAttr(editHelper, chartIndex, 786432, 8, labelText);
				}
			}
		}
		// The secondary x scale label (axis index 2, object index 7) is gated by the same y-side
		// kind nYP as the secondary y one.
		if ((nYP != -1) && (nYP != 3) && (nYP != 6)) {
			boolean auto = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 2, 29, -140), 6);
			int num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 2, 29, -138);
			if (num > 0 && subXScaleTitle == null && auto) {
				subXScaleTitle = new TextLabel(this);
				subXScaleTitle.setShapeType(7);
				if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 7) == null) {
					String text = getScaleLabel(num);
					int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
					if (fontId == -1) {
						fontId = CellAttrUtil.rowCount(editHelper);
					}
					Text labelText = new Text(fontId, text.concat("\n").toCharArray(), editHelper);
					CellAttrUtil.updateObjectAttr(editHelper, chartIndex, 786432, 7, labelText);
				}
			}
		}

	}

	/**
	 * Rebuilds the title set, centres the chart title when object index 0 holds text, lays out the
	 * legend when bit 3 of -197 is on, and refreshes the plot area last so it sees the titles as
	 * they now are.
	 */
	private void refreshChartData() {
		createTitles();

		if ((title != null)
				&& (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 0) != null)) {
			title.centerInModel();

		}

		int leg = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -197);
		if (legend != null && ((leg >> 3) & 1) == 1) {
			legend.layout();
		}

		chartArea.refresh();

	}

	/**
	 * Ends editing on at most one of the three main titles, checked in the order title, x, y;
	 * scale, secondary and z titles are left alone.
	 */
	private void resetTitleSelection() {
		if ((title != null) && title.isEditing()) {
			title.endEditing();
		} else if ((xTitle != null) && xTitle.isEditing()) {
			xTitle.endEditing();
		} else if ((yTitle != null) && yTitle.isEditing()) {
			yTitle.endEditing();
		}

	}

	private void refreshTitleSelection() {
		resetTitleSelection();
	}

	/**
	 * Reloads the bubble sizes of every series into a new zValues array and writes each id into
	 * the existing pointIds array at the same position. With no series, zValues keeps its previous
	 * value.
	 */
	private void loadZValues() {
		int[] pointIds = CellAttrUtil.getSubIndexes(editHelper, chartIndex);
		if ((pointIds != null) && (pointIds.length > 0)) {
			int l = pointIds.length;
			zValues = new double[l][];
			for (int i = 0; i < l; i++) {
				this.pointIds[i] = pointIds[i];
				zValues[i] = CellValueUtil.getExtraValues(editHelper, chartIndex,
						pointIds[i], maxPointNum);
			}
		}
	}

	/**
	 * Draws selection handles for the selected part, clipped to the scaled model size; nothing is
	 * drawn while selectItem is negative.
	 */
	private void drawTitleFrame(Graphics g, float w, float h) {
		if (selectItem >= 0) {
			Color old = g.getColor();
			g.setColor(Color.black);
			Object saveState = GraphicsState.save(g);
			g.clipRect(0, 0, (int) (getModelWidth() * w),
					(int) (getModelHeight() * h));
			if ((title != null) && (selectItem == 7) && (!title.isEditing())) {
				ChartRenderer.drawSelectionHandles(g, title.getBounds2(true));
			} else if ((xTitle != null) && (selectItem == 9)
					&& (!xTitle.isEditing())) {
				// Axis title bounds are relative to the plot area, so the graphics is moved to the
				// plot's scaled origin for the handles and moved back after.
				g.translate(chartArea.getScaledX(w), chartArea.getScaledY(h));
				ChartRenderer.drawSelectionHandles(g, xTitle.getBounds2(false));
				g.translate(-chartArea.getScaledX(w), -chartArea.getScaledY(h));
			} else if ((yTitle != null) && (selectItem == 8)
					&& (!yTitle.isEditing())) {
				g.translate(chartArea.getScaledX(w), chartArea.getScaledY(h));
				ChartRenderer.drawSelectionHandles(g, yTitle.getBounds2(false));
				g.translate(-chartArea.getScaledX(w), -chartArea.getScaledY(h));
			} else {
				// For any other selection the saved state is restored first, so the corner handles
				// are drawn without the clip set above.
				GraphicsState.restore(g, saveState);
				ChartRenderer.drawCornerHandles(g, this);
				GraphicsState.save(g);
			}
			g.setColor(old);

			GraphicsState.restore(g, saveState);
		}
	}

	/**
	 * Paints one frame of the chart at the given scales: shadow and background always, then, only
	 * when the chart has series, the plot area, titles, scale labels and legend in that order, so
	 * later parts cover earlier ones.
	 */
	private void drawContents(Graphics g, int w, int h, boolean isPage,
			int colorModel, boolean isO, float widthScale, float heightScale) {
		Object oldState = GraphicsState.save(g);
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		if (emo.fc.attr.BiffUtil.isBitSet(CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -199),
				1)) {
			// The shadow follows the height scale but is never thinner than one pixel: heightScale
			// 0.25 gives 0, raised to 1, while heightScale 2 gives 6.
			int s = (int) (3 * heightScale);
			if (s < 1) {
				s = 1;
			}
			// Bit 2 of -199 gives the shadow corner arc 26, matching the rounded background drawn
			// below; otherwise -1 is passed.
			if (emo.fc.attr.BiffUtil.isBitSet(CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -199),
					2)) {
				ColorUtil.drawShadow(editHelper, g, 0, 0, w, h, 26, 2, s, colorModel);
			} else {
				ColorUtil.drawShadow(editHelper, g, 0, 0, w, h, -1, 2, s, colorModel);
			}
		}
		// Bit 2 of -199 selects a rounded background with arc 26; in both shapes isO decides
		// whether the border line is drawn as well.
		if (((CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -199) >> 2) & 1) == 1) {
			ColorUtil.ROUND_RECT.setRoundRect(0.0, 0.0, (int) (getModelWidth() * widthScale),
					(int) (getModelHeight() * heightScale), 26.0, 26.0);
			// The chart area's fill format (its shadow is drawn above); an automatic fill is not
			// painted (ColorUtil.drawFrame).
			ColorUtil.drawFrame(editHelper, -1, getShareFillStyleIndex(), g,
					ColorUtil.ROUND_RECT, -1, isPage, colorModel);
			if (isO) {
				ColorUtil.drawBorder(editHelper, -1, getShareLineStyleIndex(), g, 0, 0,
						(int) (getModelWidth() * widthScale),
						(int) (getModelHeight() * heightScale), 26, isPage,
						colorModel, widthScale);
			}
		} else {
			ColorUtil.drawFrame(editHelper, -1, getShareFillStyleIndex(), g, 0.0F, 0.0F,
					(int) (getModelWidth() * widthScale),
					(int) (getModelHeight() * heightScale), -1, isPage,
					colorModel, false);
			if (isO) {
				ColorUtil.drawBorder(editHelper, -1, getShareLineStyleIndex(), g, 0, 0,
						(int) (getModelWidth() * widthScale),
						(int) (getModelHeight() * heightScale), -1, isPage,
						colorModel, widthScale);
			}
		}

		// Puts back the stroke saved on entry, so whatever the frame and border calls set does not
		// carry into the plot.
		g2.setStroke(oldStroke);
		int[] pointIds = CellAttrUtil.getSubIndexes(editHelper, chartIndex);
		if ((pointIds != null) && (pointIds.length > 0)) {
			// Clips to the w by h area; prepareData is called here, so series are loaded by the
			// first paint of a chart that has any.
			g.clipRect(0, 0, w, h);
			prepareData();
			// The highlight flags start false on every paint and only the plot area draw below can
			// change them.
			xHighlighted = false;
			yHighlighted = false;
			zHighlighted = false;
			seriesHighlighted = false;

			// The plot area draws in its own saved state so its translations and clips do not
			// reach the titles.
			Object oldArea = GraphicsState.save(g);

			chartArea.draw(g, isPage, colorModel, widthScale, heightScale);
			GraphicsState.restore(g, oldArea);

			if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 0) != null) {
				if (title != null) {
					title.drawContent(g, isPage, colorModel, widthScale, heightScale);
				}

			}
			// Axis titles, scale labels and the z title use plot-area coordinates, so the origin
			// stays at the scaled plot position until just before the legend.
			g.translate(chartArea.getScaledX(widthScale), chartArea.getScaledY(heightScale));
			if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 1) != null) {
				if ((xTitle != null)
						&& (!isTitleOptionMode() || isAxisTitleShown(0))) {
					xTitle.drawContent(g, isPage, colorModel, widthScale, heightScale);
				}

			}
			if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 2) != null) {
				if ((yTitle != null)
						&& (!isTitleOptionMode() || isAxisTitleShown(1))) {
					yTitle.drawContent(g, isPage, colorModel, widthScale, heightScale);
				}

			}
			if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 4) != null) {
				if ((ySecTitle != null)
						&& (!isTitleOptionMode() || isAxisTitleShown(3))) {
					ySecTitle
							.drawContent(g, isPage, colorModel, widthScale, heightScale);
				}

			}
			// The z title is tested with position 4 (bit 9 of -197) whether or not option mode is
			// on.
			if (CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 9) != null) {
				if ((zTitle != null) && (isAxisTitleShown(4))) {
					zTitle.drawContent(g, isPage, colorModel, widthScale, heightScale);
				}
			}
			int[] xsArray = CellAttrUtil.getIndexesFiltered(editHelper, chartIndex, true, true, false);
			int xuP = -1;
			if ((xsArray != null) && (xsArray.length > 0)) {
				xuP = CellAttrUtil.getRowKind(editHelper, chartIndex, xsArray[0]) >> 16;
			}
			// Here the x scale label is drawn only for x kinds 4 and 8, and no scale label is
			// drawn when getFixedWidthRatio is true.
			if ((xuP == 4) || (xuP == 8)) {

				boolean auto = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 0, 29, -140), 6);
				int num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 0, 29, -138);

				if ((CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 5) != null)
						&& (num > 0) && (xScaleTitle != null) && auto) {
					if (!getFixedWidthRatio()
							&& (!isTitleOptionMode() || isAxisTitleShown(0))) {
						xScaleTitle.drawContent(g, isPage, colorModel, widthScale,
								heightScale);
					}
				}
			}

			// This local named image holds the y axis's bit 6 of -140; it hides the field of the
			// same name inside this block, as the local text does below.
			boolean image = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 1, 29, -140), 6);
			int num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 1, 29, -138);

			if ((CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 6) != null)
					&& (num > 0) && (yScaleTitle != null) && image) {
				if (!getFixedWidthRatio()
						&& (!isTitleOptionMode() || isAxisTitleShown(1))) {
					yScaleTitle.drawContent(g, isPage, colorModel, widthScale,
							heightScale);
				}
			}

			boolean text = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 3, 29, -140), 6);
			num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 3, 29, -138);

			if ((CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 8) != null)
					&& (num > 0) && (subYScaleTitle != null) && text) {
				if (!getFixedWidthRatio()
						&& (!isTitleOptionMode() || isAxisTitleShown(3))) {
					subYScaleTitle.drawContent(g, isPage, colorModel, widthScale,
							heightScale);
				}
			}

			boolean xS2 = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 2, 29, -140), 6);
			num = CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, 2, 29, -138);

			if ((CellAttrUtil.getMarkObject(editHelper, chartIndex, 786432, 7) != null)
					&& (num > 0) && (subXScaleTitle != null) && xS2) {
				if (!getFixedWidthRatio()
						&& (!isTitleOptionMode() || isAxisTitleShown(2))) {
					subXScaleTitle.drawContent(g, isPage, colorModel, widthScale,
							heightScale);
				}
			}

			// Returns to chart coordinates so the legend is placed relative to the whole chart.
			g.translate(-chartArea.getScaledX(widthScale), -chartArea.getScaledY(heightScale));

			int op = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -197);
			if ((legend != null) && ((op >> 3) & 1) == 1) {
				legend.paint(g, isPage, colorModel, widthScale, heightScale);
			}
			GraphicsState.restore(g, oldState);

		} else {
			// With no series only the frame is painted, and the plot area is reset with recalc
			// set.
			recalc = true;
			chartArea.reset();
		}

	}

	/**
	 * Paints the chart's own shapes through chartCanvas. When needRefreshShape is set it first
	 * reloads their id table, and a selected chart object is always deselected before painting.
	 */
	private void drawChartLayers(Graphics g, int colorModel, boolean viewMode) {
		if (needRefreshShape) {
			// A print or embedded chart with a viewChart reads shape references from viewChart's
			// store and index, and binds the shape model to viewChart.
			if ((printChart || embedded) && viewChart != null) {
				CellRefObject ccc = CellAttrUtil.getShapeRefs(viewChart.editHelper,
						viewChart.chartIndex);
				// With no references, or an empty row list, the chart object is deselected and
				// painting stops here; needRefreshShape stays set.
				if (ccc == null
						|| (ccc != null && ccc.getRowIndices() != null && ccc.getRowIndices().length == 0)) {
					if (applicatinChart != null) {
						if (applicatinChart.isSelected()) {
							chartMediator.deSelectAll();
							applicatinChart.setSelected(false);
						}
					}
					return;
				}

				chartShapeModel.setContext(viewChart);
				chartShapeModel.loadIdTable(ccc);
			} else {
				CellRefObject cc = CellAttrUtil.getShapeRefs(editHelper, chartIndex);
				if (cc == null
						|| (cc != null && cc.getRowIndices() != null && cc.getRowIndices().length == 0)) {
					if (applicatinChart != null) {
						if (applicatinChart.isSelected()) {
							chartMediator.deSelectAll();
							applicatinChart.setSelected(false);
						}
					}
					return;
				}
				chartShapeModel.loadIdTable(cc);
			}
			needRefreshShape = false;
		}
		if (applicatinChart != null) {
			// When exactly one shape is selected and it holds a ChartObject, every shape of that
			// chart's cell is deselected too, before the whole selection is cleared.
			if (applicatinChart.isSelected()) {
				ShapeObject[] s = chartMediator.getSelectedObjects();
				if (s != null) {
					if (s != null && s.length == 1) {
						if (s[0] != null) {
							if (s[0].getObjectType() == 3
									&& s[0].getContent() instanceof ChartObject) {
								ChartObject aa = (ChartObject) s[0]
										.getContent();
								ShapeObject[] shapeobj = CellAttrUtil.getShapes(aa
										.getSheet(), aa.getCellIndex(), false);
								if (shapeobj != null) {
									int sl = shapeobj.length;
									for (int i = 0; i < sl; i++) {
										if (shapeobj[i] != null) {
											shapeobj[i].setSelected(false);
										}
									}
								}
							}
						}
					}
				}
				chartMediator.deSelectAll();
				applicatinChart.setSelected(false);
			}
		}
		// freeType is the active view's split or freeze type, forced to 1 when the sheet has more
		// than one view model; any positive value lets shapes paint even while the chart is being
		// edited.
		int freeType = 0;
		if (editHelper != null) {
			WorkBook work = editHelper.getParent().getWorkBook();
			if (work != null) {
				if (work.getSheet() != null) {
					freeType = work.getSheet().getSplitFreezeType(
							work.getActiveViewID());
					SheetViewModel[] fff = work.getSheet()
							.getAllSheetViewModel();
					if (fff != null && fff.length > 1) {
						freeType = 1;
					}
				}
			}
		}

		// Objects are painted when the chart is not in place active, or not being edited, or when
		// freeType is set or the chart is embedded. In place active = the ChartObject's visible
		// flag: ChartObject.paint draws the chart itself on the same test (!editing || split > 0
		// || !visible), split counted as freeType is here.
		if (chartCanvas != null
				&& ((applicatinChart != null && (!applicatinChart.isEditing()
						|| !applicatinChart.isVisible() || freeType > 0)) || embedded)) {
			chartCanvas.setPrint(viewMode);
			chartCanvas.setColorModel(colorModel);
			// ChartObject.isVisible is the sheet view's draw-border flag (SheetObjectView sets it
			// from isDrawBorder).
			if (viewMode
					|| isLinkChart
					|| embedded
					|| SheetSelectionState.isInSelection()
					|| (applicatinChart != null && !applicatinChart.isVisible())) {
				chartCanvas.setDrawBorder(false);
			}
			// Both save flags are read before the painter is handed the graphics and written back
			// after, so they end as they started.
			boolean mustSave = editHelper.isMustSave();
			boolean mSmustSave = editHelper.isMSMustSave();
			if (viewMode) {
				chartCanvas.setPrintMode(true);
			} else {
				chartCanvas.setPrintMode(false);
			}
			if (isLinkChart) {
				chartCanvas.setLinkBox(true);
			}
			// The print, colour model, link box and border settings are in force only for this
			// call and are reset to their defaults right after it.
			chartCanvas.setGraphics((DecoratedGraphics) g);
			chartCanvas.setLinkBox(false);

			editHelper.mustSave(mustSave);
			editHelper.mSMustSave(mSmustSave);
			chartCanvas.setPrint(false);
			chartCanvas.setColorModel(0);
			chartCanvas.setDrawBorder(true);
		}

	}

	/**
	 * Reads every series in pointIds from the store into new arrays and installs them. When check
	 * is true it returns whether names or values differ from the previous load; otherwise it
	 * returns false. Types 4 and 8 read x values and smooth flags (type 8 also z values); every
	 * other type reads the two category label matrices instead.
	 */
	private boolean updateSeriesData(int[] pointIds, boolean check) {
		int chartType = getChartType();
		int l = pointIds.length;
		double[][] xValues = (double[][]) null;
		double[][] zValues = (double[][]) null;
		String[][] categoryLabels = (String[][]) null;
		String[][] formatCategoryLabels = (String[][]) null;
		categoryValues = null;
		String[] seriesNames = new String[l];
		double[][] yValues = new double[l][];
		this.pointIds = new int[l];
		// maxPointNum is counted first because every per-series read below is limited by it; the
		// flag passed is true only for type 3.
		maxPointNum = CellValueUtil.countValues(editHelper, chartIndex,
				chartType == 3);

		if ((chartType == 4) || (chartType == 8)) {
			if (chartType == 4) {
				xValues = new double[l][];
				seriesSmooth = new boolean[l];
			} else {
				xValues = new double[l][];
				zValues = new double[l][];
				seriesSmooth = new boolean[l];
			}
		} else {
			categoryLabels = CellValueUtil.getCategoryTextMatrix(editHelper, chartIndex,
					maxPointNum);
			formatCategoryLabels = CellValueUtil.getCategoryDisplayMatrix(editHelper,
					chartIndex, maxPointNum);
			// The text-category flag is refreshed only for the category types; for types 4 and 8
			// it keeps its last value.
			hasSeriesData = CellValueUtil.hasMarkedCategoryText(editHelper, chartIndex,
					maxPointNum);
		}

		if ((chartType == 4) || (chartType == 8)) {
			if (chartType == 4) {
				for (int i = 0; i < l; i++) {
					this.pointIds[i] = pointIds[i];
					seriesNames[i] = CellValueUtil.getCellText(editHelper,
							chartIndex, pointIds[i], 9);

					xValues[i] = CellValueUtil.getCategoryValues(editHelper, chartIndex,
							pointIds[i], maxPointNum);
					yValues[i] = CellValueUtil.getSeriesValues(editHelper, chartIndex,
							pointIds[i], maxPointNum);
					seriesSmooth[i] = CellValueUtil.isSmooth(editHelper,
							chartIndex, pointIds[i], maxPointNum);
				}
			} else {

				for (int i = 0; i < l; i++) {
					this.pointIds[i] = pointIds[i];
					seriesNames[i] = CellValueUtil.getCellText(editHelper,
							chartIndex, pointIds[i], 9);
					xValues[i] = CellValueUtil.getCategoryValues(editHelper, chartIndex,
							pointIds[i], maxPointNum);
					yValues[i] = CellValueUtil.getSeriesValues(editHelper, chartIndex,
							pointIds[i], maxPointNum);

					zValues[i] = CellValueUtil.getExtraValues(editHelper, chartIndex,
							pointIds[i], maxPointNum);
					seriesSmooth[i] = CellValueUtil.isSmooth(editHelper,
							chartIndex, pointIds[i], maxPointNum);
				}
			}
		} else {

			for (int i = 0; i < l; i++) {
				this.pointIds[i] = pointIds[i];
				seriesNames[i] = CellValueUtil.getCellText(editHelper, chartIndex,
						pointIds[i], 9);

				yValues[i] = CellValueUtil.getSeriesValues(editHelper, chartIndex,
						pointIds[i], maxPointNum);

			}

		}
		boolean changed = false;
		if (check) {
			// The comparison runs before the fields are replaced, so the this. fields still hold
			// the previous load.
			if ((chartType == 4) || (chartType == 8)) {
				if (chartType == 4) {
					if ((!CellValueUtil.equalsStrings(this.seriesNames, seriesNames))
							|| (!CellValueUtil.equalsMatrix(this.xValues, xValues))
							|| (!CellValueUtil.equalsMatrix(this.yValues, yValues))) {
						changed = true;
					}
				} else if ((!CellValueUtil.equalsStrings(this.seriesNames, seriesNames))
						|| (!CellValueUtil.equalsMatrix(this.xValues, xValues))
						|| (!CellValueUtil.equalsMatrix(this.yValues, yValues))
						|| (!CellValueUtil.equalsMatrix(this.zValues, zValues))) {
					changed = true;
				}
			} else if ((!CellValueUtil.equalsStrings(this.seriesNames, seriesNames))
					|| (!CellValueUtil.equalsMatrix(this.yValues, yValues))
					|| (!CellValueUtil.equalsStringMatrix(this.categoryLabels, categoryLabels))
					|| (!CellValueUtil.equalsStringMatrix(this.formatCategoryLabels,
							formatCategoryLabels))) {
				changed = true;
			}
		}
		// Label arrays are built from the values loaded here, so both are marked stale for
		// loadLabels.
		rowLabelsStale = true;
		columnLabelsStale = true;
		this.xValues = xValues;
		this.yValues = yValues;
		this.zValues = zValues;
		this.seriesNames = seriesNames;
		this.categoryLabels = categoryLabels;
		this.formatCategoryLabels = formatCategoryLabels;
		// For types other than 4 and 8, xValues and zValues are now null, so getCategoryValues(int) and
		// getBubbleSizes will rebuild them on demand.
		if ((chartType == 4) || (chartType == 8)) {
			categoryLabelsDirty = true;
			formatLabelsDirty = true;
			categoryValuesDirty = true;
		} else {
			seriesValuesDirty = true;
			yValuesDirty = true;
			smoothDirty = true;
		}
		return changed;
	}

	/**
	 * Fills columnLabels from series values (true) or rowLabels from category strings (false) for
	 * every series, with the matching index arrays. It does nothing unless yValues (true) or
	 * xValues (false) is loaded.
	 */
	private void loadLabels(boolean isColumn) {
		if (((!isColumn) || (this.yValues != null))
				&& ((isColumn) || (this.xValues != null))) {
			int[] ids = CellAttrUtil.getSubIndexes(editHelper, chartIndex);
			if ((ids != null) && (ids.length > 0)) {
				if (isColumn) {
					columnLabels = new String[ids.length][];
					columnLabelIndexes = new int[ids.length][];
					ArrayList<int[]> index = new ArrayList<int[]>();
					for (int i = 0, l = ids.length; i < l; i++) {
						index.clear();
						columnLabels[i] = CellValueUtil.getValueStrings(editHelper,
								chartIndex, ids[i], maxPointNum, index);
						// The helper fills the list with index arrays; only the first one is kept,
						// and a series that adds none keeps a null entry.
						if (index.size() > 0) {
							columnLabelIndexes[i] = index.get(0);
						}
					}

				} else {
					rowLabels = new String[ids.length][];
					rowLabelIndexes = new int[ids.length][];
					ArrayList<int[]> index = new ArrayList<int[]>();
					for (int i = 0, l = ids.length; i < l; i++) {

						index.clear();

						rowLabels[i] = CellValueUtil.getCategoryStrings(editHelper,
								chartIndex, ids[i], maxPointNum, index);
						
						if (index.size() > 0) {
							rowLabelIndexes[i] = index.get(0);
						}
					}
					
				}
			}
		}
	}

	/**
	 * The shadow takes 3 model units when bit 1 of -199 is set and 0 otherwise; the model and view
	 * size methods subtract it.
	 */
	private int getShadowWidth() {
		
		return emo.fc.attr.BiffUtil.isBitSet(CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608,
				-199), 1) ? 3 : 0;
	}

	private int getShareFillStyleIndex() {

		return CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 19);
	}

	private int getShareLineStyleIndex() {
		
		return CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 27);
	}

	/**
	 * Linear search. -1 for an id that is not loaded, which each caller here turns into null,
	 * false or an empty result.
	 */
	private int indexOfSeries(int pointId) {
		if (this.pointIds != null) {
			for (int i = 0, l = this.pointIds.length; i < l; i++) {
				if (this.pointIds[i] == pointId) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Clamps the index into 0..9 before reading the table: 12 reads entry 9 and -3 reads entry 0.
	 */
	private String getScaleLabel(int index) {
		if (index > 9) {
			index = 9;
		} else if (index < 0) {
			index = 0;
		}
		return ChartRenderer.SCALE_LABELS[index];
	}

	/**
	 * Installs a plain sequence of maxPointNum values and marks it fresh, so getCategoryValues()
	 * returns it without reading the store.
	 */
	protected void measureFontSize() {
		this.categoryValues = CellValueUtil.createSequence(getMaxPointNum(), false);
		categoryValuesDirty = false;
	}

	/**
	 * Drops the category values so the next getCategoryValues() rebuilds them.
	 */
	protected void availableWidth() {
		this.categoryValues = null;
	}

	public void availableHeight() {
	}

	public boolean visibleLabelCount() {
		return isSheetChart;
	}

	public boolean arrangeLabels() {
		return xHighlighted;
	}

	public boolean isYHighlighted() {
		return yHighlighted;
	}


	public boolean isZHighlighted() {
		return zHighlighted;
	}

	public boolean isSeriesHighlighted() {
		return seriesHighlighted;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	/**
	 * Whether the axes of a 3-D chart stand at right angles (the 3-D view's right-angle axes,
	 * bit 1 of -103): the axes then take their neighbour's edge of the plot (Axis.setVisible2).
	 */
	public boolean isAutoAdjusted() {
		return getChartArea().getView3D().isRightAngleAxes();
	}

	/**
	 * Whether the chart is drawn in 3-D (ChartLayout.is3D); the legend then lists no trend lines
	 * (ColorUtil.isSeriesEnabled).
	 */
	public boolean getHeightRatio() {
		return getChartArea().is3D();
	}

	/** Whether the chart is drawn in its compact (embedded) form. */
	public boolean isSimplified() {
		return embedded;
	}

	/**
	 * Whether data labels break their line between the parts: pie and doughnut charts (types 3
	 * and 6, the only ones whose labels show the percentage, as buildLabel adds it).
	 */
	public boolean isLabelLineBreak() {
		int chartType = getChartType();
		return chartType == 3 || chartType == 6;
	}

	public void initChartObjects() {
		if (chartShapeModel == null) {
			chartShapeModel = new SheetObjectList(this);
		}
		chartMediator = new ChartController(chartShapeModel);
		chartCanvas = new ObjectPainter(getContext(), chartMediator);
		chartCanvas.layout(0, 0, getWidth(), getHeight());
		addView(chartCanvas);
	}

	public boolean isChartReady() {
		return chartReady;
	}

	public boolean isLinkChart() {
		return isLinkChart;
	}

	/**
	 * Model width less the shadow, times the scale: modelWidth 203 with a shadow at scale 2 gives
	 * (203 - 3) * 2 = 400.
	 */
	public int setWidth(float scale) {
		return (int) ((modelWidth - getShadowWidth()) * scale);
	}

	/**
	 * The chart-level label font (attribute 10 of the chart row) scaled to the view; true takes it
	 * unscaled (the label renderers measure with it, and a series without its own font falls back
	 * to the same value in ChartSeriesRenderer.resolveColor).
	 */
	public int setLocked(boolean isFill) {
		return computeWidth(isFill, getWidthScale());
	}

	/**
	 * Scales the label font three ways. Embedded charts use 0.7 times scale; with attribute -194
	 * at 0 only widthScale applies; otherwise scale times widthScale, so scale 2 and widthScale
	 * 1.5 give 3. isFill fixes widthScale at 1 first.
	 */
	public int computeWidth(boolean isFill, float widthScale) {
		if (isFill) {
			widthScale = 1.0f;
		}
		int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
		if (fontId == -1) {
			fontId = CellAttrUtil.rowCount(editHelper);
		}
		return embedded ? ChartRenderer.applyScaledText(this, 0.7 * getScale(), fontId)
				: getAutoScale() == 0 ? ChartRenderer.applyScaledText(this, widthScale,
						fontId) : ChartRenderer.applyScaledText(this, scale * widthScale,
						fontId);
	}

	public String setWidth(int seriesIndex) {
		return getLabelOf(seriesIndex, 0);
	}

	public String getSeriesNameOf(int pointId, int scope, boolean insertTag) {
		
		// Passes the scope on with both formatting flags off.
		return resolveSeriesName(pointId, scope, false, false);
	}

	/**
	 * Null for an id that is not loaded. A null name gives the one-based id for scope 1, a fixed
	 * label for scope 2, a prefixed id for scope 3 and "" otherwise. An empty name gives the
	 * prefixed id, trimmed when trimLabel is set and withSign is not, except scope 1, which gets
	 * the bare id. For example, id 2 with a null name and scope 1 gives "3".
	 */
	public String resolveSeriesName(int pointId, int scope, boolean withSign,
			boolean trimLabel) {
		int index = indexOfSeries(pointId);
		String label = null;
		if ((index >= 0) && (index < this.seriesNames.length)) {
			String seriesName = this.seriesNames[index];
			if (seriesName == null) {
				if (scope == 1) {
					label = String.valueOf(pointId + 1);
				} else if (scope == 2) {
					label = ChartLabels.items[9];
				} else if (scope == 3) {
					label = ChartStrings.s89Text + String.valueOf(pointId + 1);
				} else {
					return "";
				}

			} else if (seriesName.length() == 0) {
				if (withSign) {
					if (scope != 1) {
						label = ChartStrings.s89Text
								+ String.valueOf(pointId + 1);
					} else {
						label = String.valueOf(pointId + 1);
					}
				} else if (trimLabel) {
					if (scope != 1) {
						label = ChartStrings.s89Text.trim()
								+ String.valueOf(pointId + 1);
					} else {
						label = String.valueOf(pointId + 1);
					}
				} else if (scope != 1) {
					label = ChartStrings.s89Text + String.valueOf(pointId + 1);
				} else {
					label = String.valueOf(pointId + 1);
				}
			} else {
				label = this.seriesNames[index];
			}
		}
		return label;

	}


	/**
	 * Divides the view size by the scales: w 400 at widthScale 2 gives modelWidth 200.
	 */
	public void setModelSize(int newX, int newY, int w, int h) {
		modelWidth = (int) (w / widthScale);
		modelHeight = (int) (h / heightScale);
	}

	/**
	 * Sizes the painter child. For a chart that is neither linked nor embedded, it also points the
	 * controller at an editor: the table view's mediator when there is no sheet chart, or when
	 * that sheet chart has a selection and this chart is not a child chart; otherwise the sheet
	 * chart's own controller.
	 */
	public void layoutChart(int w, int h) {
		if (this.chartCanvas != null) {
			this.chartCanvas.layout(0, 0, w, h);
			SheetView view = MainApp.getActiveTable();
			if (view != null) {
				if (!this.isLinkChart && !this.embedded) {
					ChartView chartView = view.getSheetChart();
					ObjectEditor objectEditor = (chartView == null) || ((chartView.getSelectItem() >= 0) && (!this.childChart)) ? view.getMediator()
							: chartView.getChartMediator();
					this.chartMediator.setView(objectEditor);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Same division as setModelSize, so the model size follows every real resize of the view.
		modelWidth = (int) (w / widthScale);
		modelHeight = (int) (h / heightScale);

	}

	/**
	 * Writes or removes the text of the title (0), x title (1) or y title (2), creating the label
	 * if it is missing; any other index returns with no change. The store is then marked
	 * layout-dirty, so the next paint rebuilds the titles.
	 */
	public void setTitleText(int index, String text) {
		int objIndex = -1;
		switch (index) {
		case 0:
			if (title == null) {

				title = new TextLabel(this);
				title.setShapeType(0);

			}

			objIndex = 0;
			// For the main title, bit 0 of attribute -187 is cleared before the text changes.
			int op = CellAttrUtil.findAttrIndex(editHelper, chartIndex, 786432, objIndex, -187);
			op = CellAttrUtil.applyBit(op, false, 0);
			CellAttrUtil.clearAttrByKey(editHelper, chartIndex, 786432, objIndex, -187, op);
			break;
		case 1:
			if (xTitle == null) {

				xTitle = new TextLabel(this);
				xTitle.setShapeType(1);

			}

			objIndex = 1;
			break;
		case 2:
			if (yTitle == null) {

				yTitle = new TextLabel(this);
				yTitle.setShapeType(2);

			}

			objIndex = 2;
			break;
		default:
			return;
		}
		// Null or empty text removes the whole object entry rather than storing an empty string.
		if ((text == null) || (text.length() == 0)) {
			CellAttrUtil.removeSubAttr(editHelper, chartIndex, 786432, objIndex);
		} else {
			// A y title gets attribute -255 set to 90 unless getHeight4 holds; an x title gets it
			// only when getHeight4 holds.
			if ((index == 2) && (!getHeight4()))
				CellAttrUtil.setIntAttrPair(editHelper, chartIndex, 786432, 2, 26, -255, 90);
			else if ((index == 1) && (getHeight4())) {
				CellAttrUtil.setIntAttrPair(editHelper, chartIndex, 786432, 1, 26, -255, 90);
			}

			int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
			if (fontId == -1) {
				fontId = CellAttrUtil.rowCount(editHelper);
			}
			Text textInfo = new Text(fontId,(text + "\n").toCharArray(), editHelper);

			CellAttrUtil.updateObjectAttr(editHelper, chartIndex, 786432, objIndex, textInfo);
		}

		CellAttrUtil.setLayoutDirty(editHelper, chartIndex, true);
	}

	public void getLabelFont(int index, boolean noRefresh) {

		// In the full version any non-negative index becomes 0. Index 0 also initializes AutoFill
		// for this chart, and a negative index deselects applicatinChart, which must then be set.
		if ((SystemConfig.FULL_VERSION == 1) && (index >= 0)) {
			selectItem = 0;
		} else {
			selectItem = index;
		}
		if (index == 0) {
			AutoFill.initialize(this);
		}
		if (index < 0) {
			applicatinChart.setSelected(false);
		}

	}

	public void drawChart(Graphics g, boolean viewMode, int colorModel) {
		drawChart(g, viewMode, colorModel, true, this.getWidthScale(),
				this.getHeightScale());
	}

	/**
	 * Paints the chart at explicit scales. It takes in the dirty markers, skips a chart whose
	 * model side is 2 or less, paints the contents, adds selection handles unless in view mode,
	 * paints the shapes, then clears the layout and data flags.
	 */
	public void drawChart(Graphics g, boolean viewMode, int colorModel,
			boolean isO, float widthScale, float heightScale) {
		if (g == null) {
			return;
		}
		// Print mode is reset at the start; drawChartLayers sets it again from viewMode when it
		// paints.
		chartCanvas.setPrintMode(false);
		refreshFlags();
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		int w = (int) (getModelWidth() * widthScale);
		int h = (int) (getModelHeight() * heightScale);

		// A model side of 2 or less, after the shadow is removed, paints nothing; the refresh
		// flags stay set for the next paint.
		if ((getModelHeight() <= 2) || (getModelWidth() <= 2)) {
			g2.setStroke(oldStroke);
			return;
		}

		drawContents(g, w, h, viewMode, colorModel, isO, widthScale,
				heightScale);

		if (!viewMode) {
			drawTitleFrame(g, widthScale, heightScale);
		}
			drawChartLayers(g, colorModel, viewMode);

		g2.setStroke(oldStroke);

		clearRefreshFlags();
	}

	public boolean getWidthRatio() {
		int chartType = getChartType();
		// True for chart types 3, 6 and 7.
		return (chartType == 3) || (chartType == 6) || (chartType == 7);
	}

	public int computeHeight(float scale) {
		// Same as setWidth(float) for the height: (modelHeight - shadow) * scale.
		return (int) ((modelHeight - getShadowWidth()) * scale);
	}

	public int getBounds2(boolean isFill) {

		return computeHeight(isFill, getWidthScale());
	}

	/**
	 * Scales like computeWidth, but reads attribute 10 from group 393216 and uses attribute -191
	 * as the auto-scale switch. When that font is -1 it returns computeWidth's result instead, so
	 * both measure the same font.
	 */
	public int computeHeight(boolean isFill, float widthScale) {
		if (isFill) {
			widthScale = 1.0f;
		}
		int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 393216, 10);
		if (fontId == -1) {
			return computeWidth(isFill, widthScale);
		}

		return embedded ? ChartRenderer.applyScaledText(this, scale * 0.7, fontId)
				: getDataAutoScale() == 0 ? ChartRenderer.applyScaledText(this, widthScale,
						fontId) : ChartRenderer.applyScaledText(this, widthScale * getScale(), fontId);
	}

	/**
	 * Reads text kind 4 for the id; a loaded series without one becomes "S" plus its one-based id,
	 * so id 0 gives "S1". Null for an id that is not loaded.
	 */
	public String setHeight(int seriesIndex) {
		int index = indexOfSeries(seriesIndex);
		String label = null;
		if ((index >= 0) && (index < this.seriesNames.length)) {
			label = CellValueUtil.getCellText(editHelper, chartIndex,
					seriesIndex, 4);
			if (label == null)
				label = "S" + (seriesIndex + 1);
		}
		return label;
	}

	public String getLabelOf(int seriesIndex, int position) {
		return getSeriesNameOf(seriesIndex, position, false);
	}

	/**
	 * Sets or clears the shown bit for position 0 or 1 (bit 4 or 5 of -197, the bits
	 * isAxisTitleShown reads) and marks layout dirty; other indexes change nothing.
	 */
	public void setOptionFlag(int index, boolean layout) {
		if ((index < 0) || (index > 1)) {
			return;
		}
		int op = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -197);
		int numFlag = CellAttrUtil.applyBit(op, layout, index + 4);
		CellAttrUtil.setIntAttr(editHelper, chartIndex, 196608, -197, numFlag);
		CellAttrUtil.setLayoutDirty(editHelper, chartIndex, true);
	}

	/**
	 * Whether the axis titles follow the axis options (the shown bits of -197 that isAxisTitleShown
	 * reads and deleting an axis clears): the 3-D kinds (CellAttrUtil.isSpecialType, the kinds with
	 * the 3-D point limit; ChartLayout.is3D's set). The z title is kept only in this mode, for the
	 * true 3-D kinds with a series axis.
	 */
	public boolean isTitleOptionMode() {
		return CellAttrUtil.isSpecialType(editHelper, chartIndex);
	}

	/**
	 * Per-point pie explosion (point attribute 16426) for the point id (series << 16) + index, -1
	 * when the point sets none; the boolean (secondary group) is not read here.
	 */
	public int getStyleValue(int idx, boolean isLabel) {
		
		return CellAttrUtil.lookupSubOtherOrDefault(editHelper, chartIndex, 327680,
				idx, 16426);
	}

	/**
	 * Chart-level pie explosion: true reads the primary group's (16424), false the secondary's
	 * (16425), as ChartReader and CellRecordWriter store them.
	 */
	public int placeBlock(boolean isPoint) {
		return CellAttrUtil.lookupAttrNoCreate(editHelper, chartIndex, 196608,
				isPoint ? 16424 : 16425);
	}

	public boolean getFixedWidthRatio() {
		int chartType = getChartType();
		int subType = getChartSubType();
		// True for types 0 to 2 and 5 with subtype 2 or 5; drawContents then paints no scale
		// labels.
		return ((chartType < 3) || (chartType == 5))
				&& ((subType == 2) || (subType == 5));
	}

	/** The values of the series pointId (its y values; null for a series the chart does not hold). */
	public double[] getSeriesValues(int pointId) {
		int seriesIndex = indexOfSeries(pointId);
		// Null for an id that is not loaded.
		if ((seriesIndex >= 0) && (seriesIndex < this.yValues.length)) {
			return this.yValues[seriesIndex];
		}
		return null;
	}

	public boolean getFixedHeightRatio() {
		int chartType = getChartType();

		// True for types 0 and 1.
		return (chartType == 0) || (chartType == 1);
	}

	/** The category (x) values of the series pointId, reloaded when the series values changed. */
	public double[] getCategoryValues(int pointId) {
		// Rebuilt for every series when null or when seriesValuesDirty is set; updateSeriesData
		// sets that flag only for types other than 4 and 8.
		if ((this.xValues == null) || (seriesValuesDirty)) {
			int[] pointIds = CellAttrUtil
					.getSubIndexes(editHelper, chartIndex);
			int l = pointIds.length;
			this.xValues = new double[l][];
			for (int i = 0; i < l; i++) {
				this.xValues[i] = CellValueUtil.getCategoryValues(editHelper,
						chartIndex, pointIds[i], maxPointNum);
			}

			seriesValuesDirty = false;
		}
		int seriesIndex = indexOfSeries(pointId);
		if ((seriesIndex >= 0) && (seriesIndex < this.xValues.length)) {
			return this.xValues[seriesIndex];
		}
		return null;
	}

	public boolean getWidth3() {
		int chartType = getChartType();
		// True for types 4 and 8, the types for which updateSeriesData loads x values.
		return (chartType == 4) || (chartType == 8);
	}

	/**
	 * A chart with a category axis: not an XY chart (scatter 4, bubble 8: getWidth3), whose axes
	 * both hold values.
	 */
	public boolean isCategoryMode() {
		return !getWidth3();
	}

	/** The bubble sizes (z values) of the series pointId. */
	public double[] getBubbleSizes(int pointId) {
		// Reloaded through loadZValues when null or when yValuesDirty is set.
		if ((this.zValues == null) || (yValuesDirty)) {
			loadZValues();

			yValuesDirty = false;
		}
		if (this.zValues != null) {
			int seriesIndex = indexOfSeries(pointId);
			if ((seriesIndex >= 0) && (seriesIndex < this.zValues.length)) {
				return this.zValues[seriesIndex];
			}
		}
		return null;
	}

	public boolean getScaledWidth() {
		// True only for type 7.
		return getChartType() == 7;
	}

	/**
	 * Smooth flag of one series, from an array rebuilt for every series when null or when
	 * smoothDirty is set; false for an id that is not loaded.
	 */
	public boolean getFontId(int pointId) {
		if ((this.seriesSmooth == null) || (smoothDirty)) {
			int[] pointIds = CellAttrUtil
					.getSubIndexes(editHelper, chartIndex);
			int l = pointIds.length;
			this.seriesSmooth = new boolean[l];
			for (int i = 0; i < l; i++) {
				this.seriesSmooth[i] = CellValueUtil.isSmooth(
						editHelper, chartIndex, pointIds[i], maxPointNum);
			}

			smoothDirty = false;
		}
		int seriesIndex = indexOfSeries(pointId);
		if ((seriesIndex >= 0) && (seriesIndex < this.seriesSmooth.length)) {
			return this.seriesSmooth[seriesIndex];
		}
		return false;
	}

	public boolean getHeight4() {
		int chartType = getChartType();
		int chartSubType = getChartSubType();
		// True for type 1, or for types above 9 with subtype 3, 4 or 5; setTitleText decides from
		// it which axis title gets attribute -255.
		return (chartType == 1)
				|| ((chartType > 9) && ((chartSubType == 3)
						|| (chartSubType == 4) || (chartSubType == 5)));
	}

	/**
	 * Category strings of one series, rebuilt through loadLabels(false) when missing or stale;
	 * null for an id that is not loaded.
	 */
	public String[] applyStacking(int pointId) {
		if ((this.rowLabels == null) || (rowLabelsStale)) {
			loadLabels(false);
			rowLabelsStale = false;
		}
		if (this.rowLabels != null) {
			int seriesIndex = indexOfSeries(pointId);
			if ((seriesIndex >= 0) && (seriesIndex < this.rowLabels.length)) {
				return this.rowLabels[seriesIndex];
			}
		}
		return null;
	}

	public ChartObject getApplicatinChart() {
		return applicatinChart;
	}

	public int getAutoScale() {
		
		// Attribute -194; when it is 0 computeWidth ignores scale.
		return CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608,
				-194);
	}

	public Rectangle getBounds() {
		return new Rectangle(this.getLeft(), this.getTop(), this.getWidth(),
				this.getHeight());
	}

	public String[][] getCategoryLabels() {
		// Reloaded whole when null or when categoryLabelsDirty is set.
		if ((this.categoryLabels == null) || (categoryLabelsDirty)) {
			this.categoryLabels = CellValueUtil.getCategoryTextMatrix(editHelper,
					chartIndex, maxPointNum);
			categoryLabelsDirty = false;
		}
		return this.categoryLabels;
	}

	public double[] getCategoryValues() {
		if ((this.categoryValues == null) || (categoryValuesDirty)) {
			// Falls back to a plain sequence of maxPointNum values when the store has no marked
			// category values.
			this.categoryValues = CellValueUtil.getMarkedCategoryValues(editHelper, chartIndex, maxPointNum);
			if (categoryValues == null) {
				this.categoryValues = CellValueUtil.createSequence(getMaxPointNum(),
						false);
			}
			categoryValuesDirty = false;
		}
		return this.categoryValues;
	}

	public ChartLayout getChartArea() {
		return chartArea;
	}

	public ObjectPainter getChartCanvas() {
		return chartCanvas;
	}

	/**
	 * @return the chartMediator
	 */
	public ChartController getChartMediator() {
		return chartMediator;
	}

	/**
	 * @return the chartShapeModel
	 */
	public SheetObjectList getChartShapeModel() {
		return chartShapeModel;
	}

	public int getChartSubType() {
		
		// The low 16 bits of attribute 16209; getChartType takes the high 16, so 0x00040002 is
		// type 4, subtype 2.
		return CellAttrUtil.lookupAttrNoCreate(editHelper, chartIndex, 196608, 16209)
				& 0xFFFF;
	}

	public int getChartType() {
		
		return CellAttrUtil.lookupAttrNoCreate(editHelper, chartIndex, 196608, 16209) >> 16 & 0xFFFF;
	}

	public int getDataAutoScale() {
		
		return CellAttrUtil.lookupAttr(editHelper, chartIndex, 393216,
				-191);
	}

	public int getDataIndex() {
		return this.dataIndex;
	}

	public int getDrawIndex() {
		return this.drawIndex;
	}
	
	private int drawIndex = -1;

	public CellFont getFontAttribute() {
		// Same font lookup as computeWidth, with the rowCount fallback when attribute 10 is -1.
		int fontId = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, 10);
		if (fontId == -1)
			fontId = CellAttrUtil.rowCount(editHelper);
		return AttrStyleHelper.applyHeadingDoc(fontId, this.editHelper.getParent().getEditor(), null);
	}

	public String[][] getFormatCategoryLabels() {
		// Reloaded whole when null or when formatLabelsDirty is set.
		if ((this.formatCategoryLabels == null) || (formatLabelsDirty)) {
			this.formatCategoryLabels = CellValueUtil.getCategoryDisplayMatrix(editHelper,
					chartIndex, maxPointNum);
			formatLabelsDirty = false;
		}
		return this.formatCategoryLabels;
	}

	public float getHeightScale() {
		return heightScale;
	}

	public BitmapCanvas getImage() {
		return this.image;
	}

	public int getInitHeight() {
		
		// Integer.MAX_VALUE gives a default of 200 units. A negative value derives the height from
		// the view: getHeight 300 at heightScale 1.5 gives 200, stored as 200 / pixelScale and
		// returned as 200. Otherwise the stored value times pixelScale.
		int b = CellAttrUtil.lookupAttrNoDefault(editHelper, chartIndex, 196608, 16198, false);
		if(b == Integer.MAX_VALUE){
			return (int) (200*UnitUtil.pixelScale);
		} else if (b < 0) {
			float h = getHeight() / this.heightScale;
			this.setInitHeight((int) (h / UnitUtil.pixelScale));
			return (int) h;
		}
		return (int) (b * UnitUtil.pixelScale);
	}

	public int getInitWidth() {
		
		// Same three cases as getInitHeight, with a default of 360 units and the width scale.
		int b = CellAttrUtil.lookupAttrNoDefault(editHelper, chartIndex, 196608, 16197, false);
		if(b == Integer.MAX_VALUE){
			return (int) (360*UnitUtil.pixelScale);
		} else if (b < 0) {
			float w = getWidth() / this.widthScale;
			this.setInitWidth((int) (w / UnitUtil.pixelScale));
			return (int) w;
		}
		return (int) (b * UnitUtil.pixelScale);
	}

	public LabelLayout2 getLegend() {
		return legend;
	}

	public int getMaxPointNum() {
		return this.maxPointNum;
	}

	public int getModelHeight() {

		// Both model sides exclude the shadow width.
		return modelHeight - getShadowWidth();
	}

	public int getModelWidth() {
		return modelWidth - getShadowWidth();
	}

	public View getParentComponent() {
		return parentComponent;
	}

	public float getScale() {
		return this.scale;
	}

	public int getSelectItem() {
		return selectItem;
	}

	private ChartController chartMediator;

	private ObjectPainter chartCanvas;

	public TextLabel getSubXScaleTitle() {
		return subXScaleTitle;
	}

	public TextLabel getSubYScaleTitle() {
		return subYScaleTitle;
	}

	public Text getText() {
		// Created on the first call with the single character 'a' and returned unchanged
		// afterwards.
		if (this.text == null) {
			this.text = new Text();
			this.text.setText(new char[] { 'a' });
		}
		return this.text;
	}

	/**
	 * The text object is rebuilt when its model or its sheet is gone; otherwise it is
	 * rebound to the current helper and styles on every call.
	 */
	public ShapeTextObject getTextObject() {
		if (this.textObject == null || textObject.getDocumentOrEditor() == null
				|| textObject.getSheet() == null) {
			this.textObject = new ShapeTextObject(this.editHelper, 19, true);
			this.textObject.changeSheet(editHelper);
			this.textObject.setContainer(editHelper.getParent().getEditor());

		} else {
			textObject.changeSheet(editHelper);
			this.textObject.setContainer(editHelper.getParent().getEditor());
		}

		return this.textObject;
	}

	public ShapeTextObject getTextObjectForTrend() {
		// A trend text object bound to a different sheet is disposed and rebuilt; otherwise the
		// same object is returned without rebinding.
		if (this.textObjectForTrend != null
				&& this.textObjectForTrend.getAuxSheet() != this.editHelper) {
			this.textObjectForTrend.dispose();
			this.textObjectForTrend = null;
		}
		if (this.textObjectForTrend == null) {
			this.textObjectForTrend = new ShapeTextObject(this.editHelper, 19, true);
			this.textObjectForTrend.changeSheet(editHelper);
			this.textObjectForTrend.setContainer(editHelper.getParent().getEditor());
		}
		return this.textObjectForTrend;
	}

	public TextLabel getTitle() {
		return title;
	}

	public UndoManager getUndoManager() {
		return undoManager;
	}

	public int getViewHeight() {
		return computeHeight(heightScale);
	}

	public int getViewWidth() {
		return setWidth(this.widthScale);
	}

	public float getWidthScale() {
		return widthScale;
	}

	/**
	 * Returns the editor view of whatever text is being edited: first the titles in a fixed order,
	 * then a series with a selected point, then the first selected marker with a text box; null
	 * when none applies.
	 */
	public WpEditView getWord() {
		WpEditView editView = null;
		if ((title != null) && (title.isEditing())
				&& title.getActiveTextObject() != null) {
			editView = title.getActiveTextObject().getEditorView();
		} else if ((xTitle != null) && (xTitle.isEditing())
				&& xTitle.getActiveTextObject() != null) {
			editView = xTitle.getActiveTextObject().getEditorView();
		} else if ((yTitle != null) && (yTitle.isEditing())
				&& yTitle.getActiveTextObject() != null) {
			editView = yTitle.getActiveTextObject().getEditorView();
		} else if ((xScaleTitle != null) && (xScaleTitle.isEditing())
				&& xScaleTitle.getActiveTextObject() != null) {
			editView = xScaleTitle.getActiveTextObject().getEditorView();
		} else if ((yScaleTitle != null) && (yScaleTitle.isEditing())
				&& yScaleTitle.getActiveTextObject() != null) {
			editView = yScaleTitle.getActiveTextObject().getEditorView();
		} else if ((ySecTitle != null) && (ySecTitle.isEditing())
				&& ySecTitle.getActiveTextObject() != null) {
			editView = ySecTitle.getActiveTextObject().getEditorView();
		} else if ((subYScaleTitle != null) && (subYScaleTitle.isEditing())
				&& subYScaleTitle.getActiveTextObject() != null) {
			editView = subYScaleTitle.getActiveTextObject().getEditorView();
		} else if ((subXScaleTitle != null) && (subXScaleTitle.isEditing())
				&& subXScaleTitle.getActiveTextObject() != null) {
			editView = subXScaleTitle.getActiveTextObject().getEditorView();
		} else if ((zTitle != null) && (zTitle.isEditing())
				&& zTitle.getActiveTextObject() != null) {
			editView = zTitle.getActiveTextObject().getEditorView();
		} else {
			// The loop does not stop at a match, so when several series hold a selected point the
			// last one's text box is used.
			for (ChartSeriesRenderer series : chartArea.getItems()) {
				if (series != null && series.getSelectedPoint() != -1) {
					// For example, dataIndex 0x00020003 gives (3 - 1) + ((2 - 1) << 16) = 65538.
					int dataIndex = getDataIndex();
					// low 16 bits and high 16 bits of the data index are both one-based
					editView = series.getTextBox(
							(dataIndex & 0xffff) - 1 + ((dataIndex >> 16) - 1 << 16)).getEditorView();
				}
			}
			if(editView == null){
				for (ChartMarker p : chartArea.getMarkers()) {
					if(p.isSelected() && p.getTextBox()!= null){
						editView = p.getTextBox().getEditorView();
						break;
					}
					
				}
			}

		}
		return editView;
	}

	public TextLabel getXScaleTitle() {
		return xScaleTitle;
	}

	public TextLabel getXTitle() {
		return xTitle;
	}

	public SheetObjectList getXlsShapeModel() {
		// Creates the shape model on first use, the same way initChartObjects does.
		if (chartShapeModel == null) {
			chartShapeModel = new SheetObjectList(this);
		}

		return chartShapeModel;
	}

	public TextLabel getYScaleTitle() {
		return yScaleTitle;
	}

	public TextLabel getYSecTitle() {
		return ySecTitle;
	}

	public TextLabel getYTitle() {
		return yTitle;
	}

	public double[][] getYValues() {
		return this.yValues;
	}

	public TextLabel getZTitle() {
		return zTitle;
	}

	public boolean isColumnStyle() {
		int chartType = getChartType();
		// Types 0 and 1, or type 9 with subtype 2 or 3.
		if ((chartType == 0) || (chartType == 1)) {
			return true;
		}
		if (chartType == 9) {
			int chartSubType = getChartSubType();
			if ((chartSubType == 2) || (chartSubType == 3)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Value strings of one series, rebuilt through loadLabels(true) when missing or stale; null
	 * for an id that is not loaded.
	 */
	public String[] setHeight2(int pointId) {
		if ((this.columnLabels == null) || (columnLabelsStale)) {
			loadLabels(true);
			columnLabelsStale = false;
		}
		if (this.columnLabels != null) {
			int seriesIndex = indexOfSeries(pointId);
			if ((seriesIndex >= 0) && (seriesIndex < this.columnLabels.length)) {
				return this.columnLabels[seriesIndex];
			}
		}
		return null;
	}

	public boolean isChartValid() {
		return ChartRenderer.shouldShowLabels(editHelper, chartIndex);
	}

	public int[] getColumnLabelIndexes(int pointId) {
		// Shares the stale flag with setHeight2; whichever runs first rebuilds both column arrays.
		if ((this.columnLabelIndexes == null) || (columnLabelsStale)) {
			loadLabels(true);
			columnLabelsStale = false;
		}
		if (this.columnLabelIndexes != null) {
			int seriesIndex = indexOfSeries(pointId);
			if ((seriesIndex >= 0)
					&& (seriesIndex < this.columnLabelIndexes.length)) {
				return this.columnLabelIndexes[seriesIndex];
			}
		}
		return null;
	}

	/**
	 * With series present, a layout pass reloads series only when none are loaded or data is
	 * dirty, then always rebuilds titles and plot area. Without a layout pass, dirty data is
	 * reloaded with comparison and the rebuild runs only if something changed.
	 */
	public void prepareData() {
		int[] p = CellAttrUtil.getSubIndexes(editHelper, chartIndex);
		if ((p != null) && (p.length > 0)) {
			if (this.needLayout) {
				if ((this.yValues == null) || (this.needRefreshData)) {
					updateSeriesData(p, false);
				}

				refreshChartData();
			} else if ((this.needRefreshData) && (updateSeriesData(p, true))) {
				refreshChartData();
			}
		}
	}

	public int[] getRowLabelIndexes(int i) {

		// Shares the stale flag with applyStacking; whichever runs first rebuilds both row arrays.
		if ((this.rowLabelIndexes == null) || (rowLabelsStale)) {
			loadLabels(false);
			rowLabelsStale = false;
		}

		if (this.rowLabelIndexes != null) {
			int index = indexOfSeries(i);
			if ((index >= 0) && (index < this.rowLabelIndexes.length)) {
				return this.rowLabelIndexes[index];
			}
		}
		return null;
	}

	public boolean isNeedRefreshData() {
		return needRefreshData;
	}

	/**
	 * Positions 0 to 3 read bits 4 to 7 of -197 and position 4 reads bit 9; any other position is
	 * false.
	 */
	public boolean isAxisTitleShown(int position) {
		if ((position < 0) || (position > 4)) {
			return false;
		}
		
		int setPara = CellAttrUtil.lookupAttr(editHelper, chartIndex, 196608, -197);
		boolean b = false;
		if (position == 0) {
			b = emo.fc.attr.BiffUtil.isBitSet(setPara, 4);
		} else if (position == 1) {
			b = emo.fc.attr.BiffUtil.isBitSet(setPara, 5);
		} else if (position == 2) {
			b = emo.fc.attr.BiffUtil.isBitSet(setPara, 6);
		} else if (position == 3) {
			b = emo.fc.attr.BiffUtil.isBitSet(setPara, 7);
		} else if (position == 4) {
			b = emo.fc.attr.BiffUtil.isBitSet(setPara, 9);
		}
		return b;
	}

	public void updateView() {
	}

	public boolean isAxisFlipped(int axisIndex) {
		// True when exactly one of bits 7 and 8 of the axis's attribute -140 is set.
		boolean xScale = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, axisIndex, 29, -140), 7);
		
		boolean yScale = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(editHelper, chartIndex, 131072, axisIndex, 29, -140), 8);
		

		return xScale ^ yScale;
	}

	public void stopTitleEditing() {
		refreshTitleSelection();
	}

	public boolean isTitleEditing() {
		// Only the three main titles count, the same ones resetTitleSelection ends.
		return ((title != null) && (title.isEditing()))
				|| ((xTitle != null) && (xTitle.isEditing()))
				|| ((yTitle != null) && (yTitle.isEditing()));
	}

	/**
	 * Disposes the text objects, labels, plot area, painter, controller and shape model, and nulls
	 * the store reference and every cached array; drawing uses editHelper and chartArea, which are
	 * null afterwards.
	 */
	public void release() {
		text = null;
		if (this.textObject != null) {
			this.textObject.dispose();
			this.textObject = null;
		}
		if (this.textObjectForTrend != null) {
			this.textObjectForTrend.dispose();
			this.textObjectForTrend = null;
		}

		if (this.legend != null) {
			resetLegend();
		}
		clearTitle();
		resetXTitle();
		resetYTitle();
		resetXScaleTitleOrNull();
		resetYScaleTitleOrNull();
		resetSubYScaleTitle();
		resetSubXScaleTitle();
		resetYSecTitle();
		resetZTitle();

		if (chartArea != null) {
			chartArea.dispose();
			chartArea = null;
		}
		editHelper = null;
		pointIds = null;
		xValues = (double[][]) null;
		yValues = (double[][]) null;
		zValues = (double[][]) null;
		seriesNames = null;

		categoryLabels = (String[][]) null;
		rowLabels = (String[][]) null;
		columnLabels = (String[][]) null;
		formatCategoryLabels = (String[][]) null;
		categoryValues = null;
		seriesSmooth = null;
		applicatinChart = null;
		if (chartCanvas != null) {
			chartCanvas.dispose();
			chartCanvas = null;
		}
		if (chartMediator != null) {
			chartMediator.dispose();
			chartMediator = null;
		}
		if (chartShapeModel != null) {
			chartShapeModel.release();
			chartShapeModel = null;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// With a parent component set, onDraw paints nothing of the chart.
		if (parentComponent == null) {
			Graphics2D g = DecoratedGraphics.create3(this.getContext(), canvas);
			drawChart(g, false, 0);
			g.dispose();
		}
	}


	public void resetLegend() {
		// legend must be non-null here; release checks that before calling.
		legend.release();
		legend = null;
	}

	public void clearTitle() {
		if (title != null) {
			title.dispose();
			title = null;
		}
	}

	public void resetXTitle() {
		if (xTitle != null) {
			xTitle.dispose();
			xTitle = null;
		}
	}

	public void resetYTitle() {
		if (yTitle != null) {
			yTitle.dispose();
			yTitle = null;
		}
	}

	public void setArc(ArcShape obj) {
	}

	public void setChildChart(boolean chartModel) {
		this.childChart = chartModel;
	}

	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}

	public void setDrawIndex(int drawIndex) {
		this.drawIndex = drawIndex;
	}

	public void setFontAttribute(CellFont attr) {
		if (attr != null) {
			// The font is stored as its document attribute index, and layout is marked dirty so
			// the next paint measures with it.
			int fontId = AttrStyleHelper.getDocAttrIndex(attr, this.editHelper.getParent().getEditor());
			CellAttrUtil
					.setIntAttr(editHelper, chartIndex, 196608, 10, fontId);
			CellAttrUtil.setLayoutDirty(editHelper, chartIndex, true);
		}
	}

	public void setHeightScale(float heightScale) {
		this.heightScale = heightScale;
		// The painter keeps its own copy of the scale, so it is updated here as well.
		if(this.chartCanvas != null){
			this.chartCanvas.setHeightScale(heightScale);
		}
	}

	public void setISheet(AuxSheet editHelper) {
		this.editHelper = editHelper;
		// The kept text object is rebound to the new sheet, while the trend text object is
		// disposed and rebuilt on its next use.
		if (textObject != null) {
			this.textObject.changeSheet(editHelper);
			this.textObject.setContainer(editHelper.getParent().getEditor());
		}
		if(this.textObjectForTrend != null){
			this.textObjectForTrend.dispose();
			this.textObjectForTrend = null;
		}

	}

	public void setInitHeight(int height) {

		// Stored in store units; getInitHeight multiplies by UnitUtil.pixelScale when reading it
		// back.
		CellAttrUtil.setOtherInt(editHelper, chartIndex, 196608, 16198,
				height);
	}

	public void setInitWidth(int width) {
		
		// Stored in store units; getInitWidth multiplies by UnitUtil.pixelScale when reading it
		// back.
		CellAttrUtil.setOtherInt(editHelper, chartIndex, 196608, 16197,
				width);
	}

	public void setIsLinkChart(boolean isLinkChart) {
		this.isLinkChart = isLinkChart;
	}

	public void setIsSheetChart(boolean sheetChart) {
		this.isSheetChart = sheetChart;
	}

	public void setModelHeight(int modelHeight) {
		this.modelHeight = modelHeight;
	}

	public void setModelWidth(int modelWidth) {
		this.modelWidth = modelWidth;
	}

	public void setNeedLayout(boolean need) {
		needLayout = need;
	}

	public void setNeedRefreshData(boolean needRefreshData) {
		this.needRefreshData = needRefreshData;
	}

	public void setNeedRefreshShape(boolean needRefreshShape) {
		this.needRefreshShape = needRefreshShape;
	}

	public void setObj(ShapeObject obj) {
		this.shapeObj = obj;
	}

	public void setParentComponent(View parentComponent) {
		this.parentComponent = parentComponent;
	}

	public void setPieDataIndex(int i) {
	}

	public void setPieTip(String tip) {
	}

	public void setPringChart(boolean printChart) {
		this.printChart = printChart;
	}

	public void setRecalc(boolean b) {
		this.recalc = b;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setSecondPie(boolean pie) {
	}

	public void setSelectedItem(int item) {
		// Goes through getLabelFont, so the full-version collapse to 0 and the deselection for
		// negative items apply here too.
		getLabelFont(item, true);
	}

	public void setSmallArc(ArcShape obj) {
	}

	public void setState(int state) {
	}

	public void setTipInPointOrLine(boolean isTip) {
	}

	public void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	public void setUpDown(int num) {
		this.upDown = num;
	}

	public void setViewChart(ChartView obj) {
		this.viewChart = obj;
	}

	public void setWidthScale(float widthScale) {
		// Only a real change forces layout: moving from 1.0 to 1.5 sets needLayout, while setting
		// 1.5 again does not.
		if(widthScale != this.lastWidthScale){
			this.needLayout = true;
		}
		this.widthScale = widthScale;

		if (this.chartCanvas != null) {
			this.chartCanvas.setWidthScale(this.widthScale);
		}
		this.lastWidthScale = widthScale;
	}

	public void resetXScaleTitleOrNull() {
		if (xScaleTitle != null) {
			xScaleTitle.dispose();
			xScaleTitle = null;
		}
	}

	public void resetYScaleTitleOrNull() {
		if (yScaleTitle != null) {
			yScaleTitle.dispose();
			yScaleTitle = null;
		}
	}

	public void resetSubYScaleTitle() {
		if (subYScaleTitle != null) {
			subYScaleTitle.dispose();
			subYScaleTitle = null;
		}
	}

	public void resetSubXScaleTitle() {
		if (subXScaleTitle != null) {
			subXScaleTitle.dispose();
			subXScaleTitle = null;
		}
	}

	public void resetYSecTitle() {
		if (ySecTitle != null) {
			ySecTitle.dispose();
			ySecTitle = null;
		}
	}

	public void resetZTitle() {
		if (zTitle != null) {
			zTitle.dispose();
			zTitle = null;
		}
	}

	/**
	 * True when the category cells hold text (set with the category labels). Data and axis labels
	 * then show the cells' displayed text (getFormatCategoryLabels); numeric categories are
	 * formatted with the label's own number format instead (getCategoryLabels).
	 */
	public boolean hasSeriesData() {
		return hasSeriesData;
	}

	/**
	 * Brings the selected item up to date before it is read (SheetCommentMediator's delete): with
	 * nothing of the chart itself selected (below 0), shapes selected in the chart's own
	 * controller or an editing canvas make it -2, the value EditView.isChartSelected counts them
	 * with.
	 */
	public void updateSelectItem() {
		if (selectItem < 0 && ((chartMediator != null && chartMediator.getSelectedObjects() != null)
				|| (getChartCanvas() != null && getChartCanvas().isEditing()))) {
			selectItem = -2;
		}
	}

	/** The chart's height on the view: its model height at the view's height scale. */
	public int getScaledFixedHeight() {
		return (int) (getModelHeight() * getHeightScale());
	}

	/**
	 * Shift+shortcut+Up/Down on a chart sheet (SheetGestureHandler): the selection goes from the
	 * chart (item 0) to nothing and back.
	 */
	public void switchSelection() {
		// Any non-negative item, including 0, goes to -1; -1 or -2 goes to 0.
		selectItem = selectItem >= 0 ? -1 : 0;
		updateView();
	}
}
