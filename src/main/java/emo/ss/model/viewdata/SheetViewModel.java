package emo.ss.model.viewdata;

import com.android.java.awt.Color;

import emo.sheet.BasicRange;

import java.util.Vector;

/**
 * How one view shows a sheet: its panes (RegionViewModel, up to four for a split or frozen view),
 * the pane with the focus, the split or freeze (type bits 1 and 2 split rows and columns, 4 and 8
 * freeze them; the split position in pixels), the view's bounds and scroll offsets, and what it
 * shows (formulas instead of values, gridlines and their colour, the headers).
 */
public class SheetViewModel {
	public static final int REGION_COUNT = 4;

	private final int viewID;
	private final RegionViewModel[] regions = new RegionViewModel[REGION_COUNT];
	private int focusOwner;
	private int splitFreezeType;
	private int splitX;
	private int splitY;
	private int splitOffsetX;
	private int splitOffsetY;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private int cornerX;
	private int cornerY;
	private int offsetX;
	private int offsetY;
	private boolean showFormula;
	private float zoomPercent = 1f;
	private boolean gridline = true;
	private Color gridlineColor;
	private boolean header = true;
	private boolean displayZero = true;
	private boolean pageBreakPreview;
	private BasicRange[] chartRange;
	private BasicRange[] dashRange;
	private int[] selectSheets;

	public SheetViewModel(int viewID) {
		this.viewID = viewID;
		regions[0] = new RegionViewModel(0);
	}

	public int getViewID() {
		return viewID;
	}

	// panes

	/**
	 * The panes by index; a pane the view does not show is null. The array is the model's own.
	 */
	public RegionViewModel[] getRegionViewModel() {
		return regions;
	}

	public RegionViewModel getRegionViewModel(int region) {
		return region >= 0 && region < REGION_COUNT ? regions[region] : null;
	}

	/**
	 * Makes the pane if the view has none at that index.
	 */
	public RegionViewModel addRegionViewModel(int region) {
		if (regions[region] == null)
			regions[region] = new RegionViewModel(region);
		return regions[region];
	}

	public void removeReginViewModel(int region) {
		if (region > 0)
			regions[region] = null;
		if (focusOwner == region)
			focusOwner = 0;
	}

	public int getFocusOwner() {
		return focusOwner;
	}

	public void setFocusOwner(int focusOwner) {
		this.focusOwner = focusOwner;
	}

	/**
	 * The pane with the focus (the first pane when that one is gone).
	 */
	public RegionViewModel getActiveRegionViewModel() {
		RegionViewModel r = regions[focusOwner];
		return r != null ? r : regions[0];
	}

	private RegionViewModel region(int region) {
		RegionViewModel r = regions[region];
		return r != null ? r : addRegionViewModel(region);
	}

	public int getStartRow(int region) {
		return region(region).getStartRow();
	}

	public int getStartColumn(int region) {
		return region(region).getStartColumn();
	}

	public int getStartX(int region) {
		return region(region).getStartX();
	}

	public int getStartY(int region) {
		return region(region).getStartY();
	}

	public void setStartRow(int region, int row) {
		region(region).setStartRow(row);
	}

	public void setStartColumn(int region, int column) {
		region(region).setStartColumn(column);
	}

	public void setStartX(int region, int x) {
		region(region).setStartX(x);
	}

	public void setStartY(int region, int y) {
		region(region).setStartY(y);
	}

	public void setStartCell(int region, int row, int column) {
		region(region).setStartCell(row, column);
	}

	public void setStartXY(int region, int x, int y) {
		region(region).setStartXY(x, y);
	}

	public Vector<BasicRange> getSelectVector(int region) {
		return region(region).getSelectVector();
	}

	public void setSelectVector(int region, Vector<BasicRange> ranges) {
		region(region).setSelectVector(ranges);
	}

	public int getActiveRow(int region) {
		return region(region).getActiveRow();
	}

	public int getActiveColumn(int region) {
		return region(region).getActiveColumn();
	}

	public void setActiveCell(int region, int row, int column) {
		region(region).setActiveCell(row, column);
	}

	// split and freeze

	public int getSplitFreezeType() {
		return splitFreezeType;
	}

	public void setSplitFreezeType(int splitFreezeType) {
		this.splitFreezeType = splitFreezeType;
	}

	public int getSplitX() {
		return splitX;
	}

	public int getSplitY() {
		return splitY;
	}

	public void setSplitXY(int x, int y) {
		splitX = x;
		splitY = y;
	}

	public int getSplitOffsetX() {
		return splitOffsetX;
	}

	public int getSplitOffsetY() {
		return splitOffsetY;
	}

	public void setSplitOffset(int x, int y) {
		splitOffsetX = x;
		splitOffsetY = y;
	}

	// bounds and scrolling

	public void setBounds(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	public int getViewX() {
		return viewX;
	}

	public int getViewY() {
		return viewY;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setCornerXY(int x, int y) {
		cornerX = x;
		cornerY = y;
	}

	public int getCornerX() {
		return cornerX;
	}

	public int getCornerY() {
		return cornerY;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	// what the view shows

	public boolean showFormula() {
		return showFormula;
	}

	/** The zoom of the sheet in this view (1 = 100 %). */
	public float getZoomPercent() {
		return zoomPercent;
	}

	public void setZoomPercent(float zoomPercent) {
		this.zoomPercent = zoomPercent;
	}

	public void setShowFormula(boolean showFormula) {
		this.showFormula = showFormula;
	}

	public boolean hasGridline() {
		return gridline;
	}

	public void setGridline(boolean gridline) {
		this.gridline = gridline;
	}

	/**
	 * The colour of the gridlines; null draws them in the default colour.
	 */
	public Color getGridlineColor() {
		return gridlineColor;
	}

	public void setGridlineColor(Color gridlineColor) {
		this.gridlineColor = gridlineColor;
	}

	public boolean hasHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public boolean getDisplayZero() {
		return displayZero;
	}

	public void setDisplayZero(boolean displayZero) {
		this.displayZero = displayZero;
	}

	public boolean isPageBreakPreview() {
		return pageBreakPreview;
	}

	public void setPageBreakPreview(boolean pageBreakPreview) {
		this.pageBreakPreview = pageBreakPreview;
	}

	/**
	 * The ranges of the chart being edited, shown framed in the view; null when none.
	 */
	public BasicRange[] getChartRange() {
		return chartRange;
	}

	public void setChartRange(BasicRange[] chartRange) {
		this.chartRange = chartRange;
	}

	/**
	 * The ranges framed by a moving dashed line (copied or cut), or null.
	 */
	public BasicRange[] getDashRange() {
		return dashRange;
	}

	public void setDashRange(BasicRange[] dashRange) {
		this.dashRange = dashRange;
	}

	/**
	 * The ids of the sheets selected together in this view.
	 */
	public int[] getSelectSheets() {
		return selectSheets;
	}

	public void setSelectSheets(int[] selectSheets) {
		this.selectSheets = selectSheets;
	}
}
