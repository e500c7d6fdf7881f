/*
 * Cell-level attribute standing for an embedded chart. It stores the owning sheet (binder name
 * plus sheet id) and the cell index that holds the chart data, and it lazily creates a ChartView
 * bound to them. Most property methods first resolve the sheet through ensureAuxSheet, which falls
 * back to the active binder and its active sheet. Painting sets the cached view's scales and model
 * size and draws it into the graphics. beginEdit and stopEdit attach that same view to a
 * SheetObjectView and detach it again. Saving writes the base bytes, the chart flag bytes, the
 * sheet id and the name.
 */
package emo.cell.attr;

import android.view.View;

import com.android.java.awt.Rectangle;

import emo.chart.axis.ChartUtils;
import emo.chart.axis.ChartView;
import emo.sheet.view.SheetObjectList;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.CellRefObject;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.event.ReshapeInterface;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.g.sheetview.SheetObjectView;
import unnamed.BaseImage;
import unnamed.Graphics;

import java.util.ArrayList;

public class ChartObject extends AbstractAttr implements ObjectEditor, ReshapeInterface
{
	/**
	 * sheetId and sheetName are the persisted locator of the owning sheet; the transient fields
	 * below are rebuilt at run time.
	 */
	int sheetId = -1;
	String sheetName;
	/**
	 * Passed as the row to getCellObject and copyRowToSheet; -1 until set.
	 */
	private int cellIndex = -1;
	/**
	 * Lazily created and reused across paints and edits; dispose releases it and sets it back to
	 * null.
	 */
	private transient ChartView chartCache;
	
	private transient boolean cached;
	
	
	private transient AuxSheet auxSheet;
	private transient boolean editing;
	private transient boolean skipLinkUpdate;
	/**
	 * Model size at the last paint; a change, or a zero product, marks the layout dirty.
	 */
	private transient float lastWidth;
	private transient float lastHeight;
	
	private transient ShapeObject solidObject;
	private transient boolean inPaint;
	/**
	 * Tracks whether the shape's fill is non-solid; a flip forces the cached view to lay out
	 * again.
	 */
	private transient boolean needsLayout = true;
	private transient ArrayList applicationCharts;
	private transient boolean resizing;
	private transient boolean visible = true;
	
	private transient boolean hidden;
	/** Whether the chart of a chart sheet is selected as a whole (ChartView deselects it). */
	private transient boolean selected;
	/**
	 * Resolves auxSheet only while it is null. A null or unknown binder name falls back to the
	 * active binder, and a sheetId of 0 or less falls back to that binder's active sheet index.
	 * Example: name null and id -1 gives the active binder's name, its active sheet index, then
	 * that sheet's aux sheet.
	 */
	private void ensureAuxSheet()
	{
	    if (auxSheet == null) {
			if (sheetName == null) {
				sheetName = DocumentManager.getActiveBinder().getName();
			} 
			if (DocumentManager.findBinderByName(sheetName) == null){
				sheetName = DocumentManager.getActiveBinder().getName();
			}
			if (this.sheetId <= 0) {
				sheetId = DocumentManager.findBinderByName(sheetName).getActiveSheetIndex();
			}
		    auxSheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetId).getAuxSheet();
	    }
	}
	public void setLinkEnabled(boolean linkEnabled) {
	
	}

	/**
	 * These getters resolve the sheet first but return fixed values.
	 */
	@Override
	public boolean isBoth()
	{
		ensureAuxSheet();
		return true;
	}

	public boolean isResizing()
	{
		return this.resizing;
	}

	@Override
	public boolean isFitToCell()
	{
		ensureAuxSheet();
		return true;
	}

	@Override
	public boolean isDisplay()
	{
		ensureAuxSheet();
		return true;
	}

	@Override
	public int getRotation()
	{
		ensureAuxSheet();
		return 0;
	}

	@Override
	public int getLeftMargin()
	{
		ensureAuxSheet();
		return 0;
	}

	@Override
	public int getTopMargin()
	{
		ensureAuxSheet();
		return 0;
	}

	@Override
	public int getHorizontalAlign()
	{
		ensureAuxSheet();
		return 1;
	}

	@Override
	public int getVerticalAlign()
	{
		ensureAuxSheet();
		return 1;
	}

	@Override
	public float getBothScale()
	{
		ensureAuxSheet();
		return 1.0F;
	}

	@Override
	public float getHoriScale()
	{
		ensureAuxSheet();
		return 1.0F;
	}

	@Override
	public float getVertScale()
	{
		ensureAuxSheet();
		return 1.0F;
	}

	/**
	 * Width and height are read from the 196608-type attribute, the type ChartFlagAttr reports, of
	 * this chart's data cell.
	 */
	@Override
	public int getWidth()
	{
		ensureAuxSheet();
		return CellAttrUtil.lookupAttrNoCreate(auxSheet, this.cellIndex, 196608, 16277);
	}

	@Override
	public int getHeight()
	{
		ensureAuxSheet();
		return CellAttrUtil.lookupAttrNoCreate(auxSheet, this.cellIndex, 196608, 16278);
	}

	/**
	 * Each setter stores a value under its own key in that same 196608-type attribute of the data
	 * cell.
	 */
	@Override
	public void setBoth(boolean isBoth)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16282, 1);
	}

	@Override
	public void setDisplay(boolean isDisplay)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16280, 1);
	}

	@Override
	public void setFitToCell(boolean isFitToCell)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16281, 1);
	}

	@Override
	public void setRotation(int angle)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16279, 0);
	}

	@Override
	public void setLeftMargin(int leftMargin)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16286, 0);
	}

	@Override
	public void setTopMargin(int topMargin)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16287, 0);
	}

	@Override
	public void setHorizontalAlign(int horiAlign)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16288, 1);
	}

	@Override
	public void setVerticalAlign(int vertAlign)
	{
		ensureAuxSheet();
		CellAttrUtil.setOtherInt(auxSheet, this.cellIndex, 196608, 16289, 1);
	}

	@Override
	public void setBothScale(float scale)
	{
		ensureAuxSheet();
		CellAttrUtil.setFloatAttr(auxSheet, this.cellIndex, 196608, 16283, 1.0F);
	}

	@Override
	public void setHoriScale(float hScale)
	{
		ensureAuxSheet();
		CellAttrUtil.setFloatAttr(auxSheet, this.cellIndex, 196608, 16284, 1.0F);
	}

	@Override
	public void setVertScale(float vScale)
	{
		ensureAuxSheet();
		CellAttrUtil.setFloatAttr(auxSheet, this.cellIndex, 196608, 16285, 1.0F);
	}

	public Object getSolidObject()
	{
		return this.solidObject;
	}

	@Override
	public void setSolidObject(Object shape)
	{
		this.solidObject = ((ShapeObject)shape);
	}

	public ChartObject()
	{
	}

	public int getCellIndex()
	{
		return this.cellIndex;
	}

	/**
	 * Binding a known sheet here means ensureAuxSheet does no binder lookup.
	 */
	public ChartObject(AuxSheet sheet, int cellIndex)
	{
		this.auxSheet = sheet;
		this.cellIndex = cellIndex;
	}
	
	/**
	 * Creates the view only on the first call; later calls ignore sheet and return the cached
	 * view.
	 */
	public ChartView getChart(AuxSheet sheet)
	{
		if (this.chartCache == null)
			this.chartCache = new ChartView(sheet, this.cellIndex, this);
		return this.chartCache;
	}

	 public ChartView newChartHandle()
	  {
	    return new ChartView(getSheet(), getCellIndex(), this);
	  }

	/**
	 * Returns a new, uncached view on every call.
	 */
	public ChartView newChart(AuxSheet sheet)
	{
		return new ChartView(sheet, this.cellIndex, this);
	}
	
	public void setCellIndex(int cellIndex)
	{
		this.cellIndex = cellIndex;
	}

	/**
	 * Gets or creates the cached view through prepareChart, records the edit mode and adds the
	 * view to superView, which must be a SheetObjectView. Bounds are truncated per value: x 10.7
	 * and width 20.6 give left 10 and right 30.
	 */
	public void attachChart(View superView, float x, float y, float width, float height, double angle, float ratio, boolean isEditing) {
		ChartView chart = prepareChart();
		chart.setParentComponent((SheetObjectView) superView);
		editing = isEditing;
		((SheetObjectView) superView).addView(chart);
		chartCache.layout((int) x, (int) y, (int) x + (int) width, (int) y + (int) height);
	}
	
	/**
	 * Ends title editing and clears the selection before removing the view. The view stays cached
	 * for later paints.
	 */
	public void detachChart(View prevView, boolean switchSheet) {
		this.editing = false;
		ChartView cv = getChartHandle();
		if (cv != null) {
			cv.stopTitleEditing();
			cv.setSelectedItem(-1);
			if (prevView instanceof SheetObjectView) {
				((SheetObjectView) prevView).removeView(cv);
			}
		}
	}
	
	public ChartView getChartHandle()
	{
		return this.chartCache;
	}

	public void setChartHandle(ChartView chartCache)
	{
		setChart(chartCache);
	}

	/**
	 * chartCache must be non-null; it is marked as a link chart before being cached.
	 */
	public void setChart(ChartView chartCache)
	{
		chartCache.setIsLinkChart(true);
		this.chartCache = chartCache;
	}

	/**
	 * New instance on the same resolved sheet and cell index, without the cached view.
	 */
	public ChartObject copyChart()
	{
		return new ChartObject(getSheet(), getCellIndex());
	}

	

    /**
     * Null when no sheet is bound or the cell's column-0 object is not a ChartFlagAttr.
     */
    public ChartFlagAttr getChartData(){
		if (auxSheet != null) {
			Object tmp = auxSheet.getCellObject(this.cellIndex, 0);
			if ((tmp instanceof ChartFlagAttr)) {
				return (ChartFlagAttr) tmp;
			}
		}
		return null;
	}
	
	/**
	 * Replaces any cached view, unlike getChart.
	 */
	public ChartView createChart(AuxSheet sheet)
	{
		this.chartCache = new ChartView(sheet, this.cellIndex, this);
		return this.chartCache;
	}

	/**
	 * Marks the view's application chart as in paint, which makes that chart's clear skip
	 * disposing.
	 */
	public void registerChart(ChartView chartView)
	{
		if (chartView != null)
		{
			if (this.applicationCharts == null) {
				this.applicationCharts = new ArrayList();
			}
			ChartObject co = chartView.getApplicatinChart();
			if (co != null) {
				co.setInPaint(true);
			}
			this.applicationCharts.add(chartView);
		}
	}

	public void setEditing(boolean editing)
	{
		this.editing = editing;
	}

	@Override
	public void beginEdit(View superView, float x, float y, float width, float height, double angle, float ratio)
	{
		attachChart(superView, x, y, width, height, angle, ratio, true);
	}

	@Override
	public void stopEdit(View superView)
	{
		detachChart(superView, false);
	}

	@Override
	public View getEditor()
	{
		return null;
	}

	@Override
	public boolean canEdit()
	{
		return false;
	}

	@Override
	public boolean hasContent()
	{
		return true;
	}

	
    /**
     * Unlike getChart, this points an existing view at the current cellIndex and auxSheet, so
     * rebinding and moves take effect.
     */
    public ChartView prepareChart() {
        ensureAuxSheet();
        if (chartCache == null) {
            chartCache = new ChartView(auxSheet, cellIndex, this);
        } else {
            chartCache.chartIndex = cellIndex;
            chartCache.editHelper = auxSheet;
        }
        return chartCache;
    }

	// 判断该属性值的第二位是否置位
	public boolean isAttrBitSet(AuxSheet sheet)
	{
		// A null sheet counts as set. Example: value 6 gives (6>>1)&1 = 1, true; value 5 gives 0,
		// false.
		return sheet == null || (CellAttrUtil.lookupAttr(sheet, this.cellIndex, 196608, -197) >> 1 & 1) == 1;
	}

	/**
	 * Does nothing unless the solid object is a ShapeObject. For text shapes, it takes the sheet
	 * and cell index from the chart found in the shape. If the index changed, it also flags the
	 * view to refresh its data, shape and layout.
	 */
	@Override
	public void paint(Graphics g, float swidth, float sheight, float ewidth, float eheight, float cellWidth, int direction, float tCell, float zoom, boolean isprint, int paintMode, boolean isPrintMode) {
		Object obj = getSolidObject();
		if (obj == null || !(obj instanceof ShapeObject)) {
			return;
		}
		ShapeObject shape = (ShapeObject) obj;
		// Offsets whose truncated magnitude is under 2 snap to 0: 1.9 becomes 0, while 2.0 stays.
		if (Math.abs((int) swidth) < 2) {
			swidth = 0;
		}
		if (Math.abs((int) sheight) < 2) {
			sheight = 0;
		}
		if (shape.isTextShape()) {
			inPaint = true;
			ChartObject chart = ChartUtils.getChartFromCell(shape);
			if (chart == null) {
				return;
			} else if (chart != null) {
				auxSheet = chart.auxSheet;
				if (this.chartCache != null) {
					this.chartCache.editHelper = auxSheet;
					if (cellIndex != chart.cellIndex) {
						this.chartCache.setNeedRefreshData(true);
						this.chartCache.setNeedRefreshShape(true);
						this.chartCache.setNeedLayout(true);
					}
					cellIndex = chart.cellIndex;
					this.chartCache.chartIndex = cellIndex;
				}
			}
		}
		try {
			ensureAuxSheet();
			// 根据填充是否为纯色决定是否需要重新布局
			if (inPaint) {
				boolean needsLayout2 = !ShapeFillKit.isFillSolid(shape.getDocument2(), shape
						.getTypeCodeB(), shape.getThreeDIndex());
				if (needsLayout2 != needsLayout) {
					needsLayout = needsLayout2;
					if (this.chartCache != null)
						this.chartCache.setNeedLayout(true);
				}
			}
			if (chartCache == null) {
				this.chartCache = new ChartView(auxSheet, cellIndex, this);
			}
			if (!skipLinkUpdate)
				chartCache.setIsLinkChart(inPaint);
			// tCell scales horizontal values and zoom scales vertical ones throughout this method.
			chartCache.setWidthScale(tCell);
			chartCache.setHeightScale(zoom);
			chartCache.setModelWidth((int) ewidth);
			chartCache.setModelHeight((int) eheight);
			
			// 取得拆分的状态
			int split = 0;
			if(auxSheet!=null) {
				WorkBook book = auxSheet.getParent().getWorkBook();
				if(book!=null && book.getSheet() != null) {
					split = book.getSheet().getSplitFreezeType(book.getActiveViewID());
					// 同时多个视图,算作有拆分
					SheetViewModel [] tmpViews = book.getSheet().getAllSheetViewModel();
					if(tmpViews != null && tmpViews.length > 1) {
						split =1;
					}
				}
			}
			// Drawing is skipped only while editing, unsplit and visible. Editing with two view
			// models still draws, because split becomes 1.
			if (!editing || split > 0 || !visible) {
				Rectangle bounds = new Rectangle();
				
				// Bounds are in scaled units: swidth 100 with tCell 1.5 gives x 150.
				bounds.setFrame(swidth * tCell, sheight * zoom,
						ewidth * tCell,
						eheight * zoom);
				
				g.translate(bounds.x, bounds.y);
				chartCache.layoutChart((int) (ewidth * tCell), (int) (eheight * zoom));
				
				// A zero product of lastWidth and lastHeight covers the first paint, so layout is
				// marked dirty at least then.
				if (ewidth != this.lastWidth || eheight != this.lastHeight || this.lastWidth * this.lastHeight == 0) {
					CellAttrUtil.setLayoutDirty(auxSheet, cellIndex, true);
				}
				this.lastWidth = ewidth;
				this.lastHeight = eheight;
				// Modes 4 and above are lowered by 4 before drawing, so 5 becomes 1.
				if (paintMode >= 4) {
					paintMode = paintMode - 4;
				}
				chartCache.drawChart(g, false, paintMode, true, tCell, zoom);
				// Undoing the translation restores the caller's graphics origin.
				g.translate(-bounds.x, -bounds.y);
				
				skipLinkUpdate = false;
			}
			
			
		} catch (Exception localException) {
		}
	}

	@Override
	public byte[] getBytes(AuxSheet sheet, int flag)
	{
		// adjustBeforeSave rewrites sheetName and sheetId first, so the adjusted values are the
		// ones written.
		adjustBeforeSave(sheet, -1, -1);
		ByteBuilder builder = new ByteBuilder();
		byte[] bytes = super.getBytes(sheet, flag);
		if (bytes != null) {
			builder.appendAll(bytes);
		}
		// sheet must be non-null. The flag attribute's bytes follow the base bytes only when the
		// data cell holds one.
		Object o = sheet.getCellObject(this.cellIndex, 0);
		if ((o instanceof ChartFlagAttr)) {
			ChartFlagAttr chartFlag = (ChartFlagAttr) o;
			bytes = chartFlag.getBytes(sheet, flag);
			builder.appendAll(bytes);
		}
		// Reserves four bytes at the end and fills them with sheetId. The sheetName bytes follow
		// when the name is non-null.
		builder.advance(4);
		Bytes.putInt(builder.data, builder.size - 4, this.sheetId);
        if(sheetName!=null)
            builder.appendAll(Bytes.stringToBytes(sheetName));
		adjustAfterSave(sheet, -1, -1);
		bytes = builder.toByteArray();
		return bytes;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	/**
	 * The next prepareChart or paint creates a fresh view.
	 */
	@Override
	public void dispose() {
		if(this.chartCache!= null) {
			this.chartCache.release();
			this.chartCache = null;
		}
	}

	public void setInPaint(boolean b)
	{
		this.inPaint = b;
	}

	/**
	 * Ignores null. Otherwise it records the binder name and main sheet id and rebinds the view.
	 * If the view has a shape model, it points the model at the view and loads its id table from
	 * the cell's shape references.
	 */
	public void bindSheet(AuxSheet sheet)
	{
		if (sheet != null)
		{
			this.auxSheet = sheet;
			sheetName = sheet.getParent().getName();
			sheetId = sheet.getMainSheet().getID();
			prepareChart();
			this.chartCache.setISheet(sheet);
			SheetObjectList shapeModel = this.chartCache.getChartShapeModel();
			if(shapeModel!=null){
				shapeModel.setContext(this.chartCache);
				CellRefObject ref = CellAttrUtil.getShapeRefs(sheet, this.cellIndex);
				if(ref!=null){
					shapeModel.loadIdTable(ref);
				}
			}
			
		}
	}

	public void setResizing(boolean resizing)
	{
		this.resizing = resizing;
	}

	@Override
	public void fireAttrChange(int attr)
	{
	}

	@Override
	public void resetSize(float dir, float width)
	{
	}

	@Override
	public void resetSize(float width, float height, float sheight, float ratioX, double ratioY)
	{
	}

	public boolean isCached()
	{
		return this.cached;
	}

	public void setCached(boolean cached)
	{
		this.cached = cached;
	}

	public BaseImage getImage2()
	{
		return prepareChart().getImage();
	}

	public SheetObjectList getShapeModel()
	{
		return prepareChart().getXlsShapeModel();
	}

	/**
	 * Resolution errors are swallowed, so this can return null; getCurrentSheet skips resolution
	 * entirely.
	 */
	public AuxSheet getSheet()
	{
		try
		{
			ensureAuxSheet();
		}
		catch (Exception localException) {}
		return this.auxSheet;
	}

	public AuxSheet getCurrentSheet()
	{
		return this.auxSheet;
	}

	@Override
	public void adjustAfterOpen(AuxSheet sheet, int sheetIndex, int sheetName)
	{
		// After open, sheetName becomes the binder name of the opened sheet.
		this.sheetName = sheet.getParent().getName();
	}

	/**
	 * A null name, or one equal to the owning binder's name, is stored as a single space; any
	 * other name is replaced by the workbook's book name. sheetId comes from the current
	 * auxSheet's main sheet when it has one, else from sheet's. If that sheet has no main sheet,
	 * sheetId is the parent's active sheet index.
	 */
	@Override
	public void adjustBeforeSave(AuxSheet sheet, int startRow, int startCol)
	{
		if ((this.sheetName == null) || (this.sheetName.equals(sheet.getParent().getName()))){
			this.sheetName = " ";
		}else{
			this.sheetName = sheet.getParent().getWorkBook().getBookName();
		}
		this.auxSheet = (this.auxSheet != null) && (auxSheet.getMainSheet() != null) ? this.auxSheet : sheet;
		if (this.auxSheet != null && this.auxSheet.getMainSheet() != null){
			this.sheetId = this.auxSheet.getMainSheet().getID();
		}else{
			this.sheetId = sheet.getParent().getActiveSheetIndex();
		}
	}
	@Override
	public void prepareMove(AuxSheet sheet, int source, AuxSheet target, int dest, int flag, int type) {

		// cellIndex becomes the index copyRowToSheet returns in target, with -1 as the destination
		// argument.
		this.cellIndex = CellOps.copyRowToSheet(sheet, this.cellIndex, target, -1, type);
		this.auxSheet = target;
	}

	@Override
	public int getContentType()
	{
		return 3;
	}

	@Override
	public int getAttrType()
	{
		return -1;
	}

	/**
	 * Clears and disposes the view only when this object is not in paint and the data cell still
	 * holds a ChartFlagAttr.
	 */
	@Override
	public void clear(AuxSheet sheet, int row, int col) {
		Object o = sheet.getCellObject(this.cellIndex, 0);
		if(!inPaint && (o instanceof ChartFlagAttr)) {
			super.clear(sheet, row, col);
			dispose();
		}
	}

	/**
	 * Only the sheet and cell index carry over; sheetId, sheetName, flags and the cached view do
	 * not.
	 */
	@Override
	public Object clone()
	{
		ChartObject co = null;
		co = new ChartObject(this.auxSheet, this.cellIndex);
		return co;
	}
	
	/**
	 * The copy switches to target only when target has no main sheet, or its main sheet is a Sheet
	 * flagged as spreadsheet-app or embedded. Unless the type's flag is 3, the data row is copied
	 * into target with bit 0x8000000 added to type, and the copy points at the new index.
	 */
	@Override
	public DoorsObject clone(AuxSheet sheet, int srcIdx, AuxSheet target, int dstIdx, int type) {
		DoorsObject newAttr = (DoorsObject) this.clone();
		if (target != null 
				&& (target.getMainSheet() == null || 
					(target.getMainSheet() instanceof Sheet 
						&& (((Sheet)target.getMainSheet()).isSpreadSheetApp() 
								|| ((Sheet)target.getMainSheet()).isEmbedSheet())))) {
			((ChartObject)newAttr).auxSheet = target;
		}
		if (getFlag(type) != 3) {
			((ChartObject)newAttr).cellIndex = CellOps.copyRowToSheet(sheet, this.cellIndex, target, -1, (0x8000000 | type));
		}
		return newAttr;
	}

	@Override
	public int getDoorsObjectType()
	{
		return 65536;
	}
	@Override
	public boolean isEditing() {
		return editing;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public AuxSheet getAuxSheet() {
		return auxSheet;
	}
}
