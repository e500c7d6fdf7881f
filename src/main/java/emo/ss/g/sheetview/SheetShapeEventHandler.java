/*
 * Routes touch, drag, fling, scroll and zoom gestures for shape objects drawn over a spreadsheet
 * view, and keeps a shape drag inside the split or freeze region where the press began. A press
 * stores that region in activeRegion and sets selectionStarted only when the point lies inside the
 * bounds from computeRegionBounds. Move and up events reach the base handler only while
 * selectionStarted is true. During a move, the event is shifted back inside the region; when the
 * finger leaves the region's on-screen area, scrollToShape scrolls the sheet and the view location
 * is refreshed. Fling and scroll go to the parent SheetView's event processor unless an object
 * being inserted has an outline.
 */
package emo.ss.g.sheetview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.dialog.ViewOptions;
import emo.hit.EditorView;
import emo.hit.HandleSelection;
import emo.hit.ObjectHitTester;
import emo.hit.SelectionEvent;
import emo.hit.ShapeTouchHandler;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.view.SheetView;

import unnamed.Bounds;
import unnamed.Point2D;

/**
 * Most methods cast shapeView to SheetObjectView and its parent to SheetView, so the handler must
 * only be attached to an object view placed directly in a SheetView.
 */
public class SheetShapeEventHandler extends ShapeTouchHandler {

	public SheetShapeEventHandler(EditorView view) {
		super(view);
	}
	
	/**
	 * Returns null unless the component is a SheetObjectView whose parent is a SheetView. On a
	 * chart sheet with a chart, the chart rectangle is shifted by region 0's start; for example, a
	 * chart at (10,20) of size 300x200 with a region start of (40,30) gives (50,50,300,200). On a
	 * chart sheet without a chart, the bounds are the component's own size at the origin.
	 * Otherwise they are the whole sheet's column and row extent at the origin.
	 */
	public static Bounds.Insets2 getShapeBounds(EditorView view){
		View viewC = view.getComponent();
		if(viewC instanceof SheetObjectView){
			ViewParent parent =  ((SheetObjectView) viewC).getParent(); 
			if(parent instanceof SheetView){
				Sheet sheet = ((SheetView)parent).getActiveSheet();
				if(sheet.getSheetChartFlag()){
					if(((SheetView)parent).getSheetChart()!=null){
						Rectangle peer = ((SheetView)parent).getSheetChart().getBounds();
						int x = peer.x, y = peer.y, width = peer.width, height = peer.height;
						float fx = x+((SheetView)parent).getRegionStartX(0),fy = y+((SheetView)parent).getRegionStartY(0);
						return new Bounds.Insets2(fx, fy, width, height);
					}else{
						return new Bounds.Insets2(0,0,viewC.getWidth(),viewC.getHeight());
					}
					
				}else{
					return new Bounds.Insets2(0,0,sheet.getTotalColumnWidth(), sheet.getTotalRowHeight());
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
		
	}
	
	/**
	 * Returns without effect for a null view or a chart sheet. Otherwise it may push the point one
	 * row or one column further, resolves the cell under the point, passes that cell to
	 * isEditableCell, and repaints.
	 */
	public static void scrollToShape(SheetView sheetView, int activeRegion, int x, int y) {
		if (sheetView == null) {
			return;
		}
		Sheet sheet = sheetView.getModel().getSheet();
		if (sheet.isChartSheet()) {
			return;
		}
		if (sheetView.isRightToLeft()) {
			// Mirrors x for right-to-left sheets; with a width of 800, an x of 100 becomes 700.
			x = sheetView.getWidth() - x;
		}
		// Stays 0 unless the point is below the visible bottom or within 3 pixels of the screen's
		// bottom edge. In that case it holds the active row's height, which is added to y when the
		// row is looked up.
		int rtl = 0;
		int[] tmepB = computeVisibleBounds(sheetView, activeRegion, x, y);
		Dimension screenSize = MainApp.getScreenSize();
		if (y > tmepB[3] || screenSize.height - y < 3) {
			int activeRow = sheetView.getCachedSize(activeRegion);
			// The row height is added only when getCachedSize is below 65535. The column width
			// below is added only when getCachedOffset is below 255.
			if (activeRow < 65535) {
				rtl = sheetView.getRowHeight(activeRow);
			}
		}
		if (x > tmepB[2] || screenSize.width - x < 3) {
			int activeColumn = sheetView.getCachedOffset(activeRegion);
			if (activeColumn < 255) {
				x += sheetView.getColumnPixelWidth(activeColumn);
			}
		}
		int column = sheetView.columnAt(activeRegion, x, true);
		int row = sheetView.rowAt(activeRegion, y + rtl, true);
		sheetView.isEditableCell(activeRegion, row, column);
		sheetView.invalidate();	
	}
	
	/*
	 * 计算shape在SheetView各区域中的最大移动范围（移动范围不大于单区域显示范围）
	 * 返回数组依次为宽度、高度以及从右向左显示时的偏移
	 */
	protected static int[] computeRegionBounds(SheetView sheetView,SheetObjectView view, Sheet sheet, int viewId, int regionId) {
		float scale = sheetView.getZoom();
		return computeRegionBoundsWithZoom(sheetView, view, sheet, viewId, regionId, scale);
	}
	
	/**
	 * Starts from the object view's own width and height. The width is replaced by the scaled
	 * column width from the region's start column when getCachedOffset returns 255, and the height
	 * is replaced in the same way when getCachedSize returns 65535. Regions 1 to 3 then add the
	 * split position relative to the view plus a gap.
	 */
	protected static int[] computeRegionBoundsWithZoom(SheetView sheetView,SheetObjectView view, Sheet sheet, int viewId, int regionId,float zoom) {
		int tempRegion = sheetView.getCachedOffset(regionId);
		RegionViewModel model = sheet.getSheetViewModel(viewId).getRegionViewModel(regionId);
		int cachedWidth = view.getWidth(), cachedHeight = view.getHeight();
		if(tempRegion == 255){
			cachedWidth=CellLayout.getColumnsWidthScaled(sheet, model.getStartColumn(), tempRegion, zoom);
		}
		tempRegion = sheetView.getCachedSize(regionId);
		if(tempRegion == 65535){
			cachedHeight = CellLayout.getRowsHeightScaled(sheet, model.getStartRow(), tempRegion, zoom);
		}
		int gridLines = sheet.getSplitFreezeType(viewId);
		// For example, flags of 2 or 10 give a gap of 5, because bit 2 is tested first; 8 gives 1;
		// 0 gives 0.
		int defaultGap = (gridLines&2) == 2 ? 5 : (gridLines&8) == 8 ? 1 :0;
		switch (regionId) {
		case 1:
			// For example, a width of 1000 with splitX 400, view left 0 and a gap of 5 becomes
			// 1405.
			cachedWidth += sheetView.getSplitX() - view.getLeft() + defaultGap;
			break;
		case 2:
			cachedHeight += sheetView.getSplitY() - view.getTop() + defaultGap;
			break;
		case 3:
			cachedWidth += sheetView.getSplitX() - view.getLeft() + defaultGap;
			cachedHeight += sheetView.getSplitY() - view.getTop() + defaultGap;
			break;
		}
		
		int rightToLeft = 0;
		if(sheet.getRightToLeftForTable()){
			// The third element is the right-to-left offset; a view width of 1000 and a computed
			// width of 600 give 400.
			rightToLeft = view.getWidth() - cachedWidth;
		}
		return new int[]{cachedWidth, cachedHeight, rightToLeft};
	}
	
	/*
	 * 根据当前对象的位置，计算该Sheet的最大可视范围（区域间是有交叉部分的也是单独计算）
	 */
	private static int[] computeVisibleBounds(SheetView sheetView, int activeRegion, int x, int y) {
		Sheet sheet = sheetView.getActiveSheet();
		// Gap of 5 pixels when either of the two low split/freeze bits is set, otherwise 0.
		int i = (sheetView.getSplitFreezeType() & 3) != 0 ? 5 : 0;
		int splitType =  sheet.getSplitFreezeType();
		int rn = CellLayout.getSplitRegion(sheetView, false, x, y);
		int[] tempBounds = new int[ 4 ];
		switch (rn) {
		case 0:
			int rx = sheetView.getRegionStartX(rn);
			int ry = sheetView.getRegionStartY(rn);
			tempBounds[0] = sheetView.getViewX();
			tempBounds[1] = sheetView.getViewY();
			tempBounds[2] = tempBounds[0] + sheetView.getColumnLeft(rn, true) - rx;
			tempBounds[3] = tempBounds[1] + sheetView.getRowY(rn, true) - ry;
			break;
		case 1:
			ry = sheetView.getRegionStartY(rn);
			tempBounds[0] = i + sheetView.getSplitX();
			tempBounds[1] = sheetView.getViewY();
			tempBounds[2] = sheetView.getViewWidth() + sheetView.getViewX();
			tempBounds[3] = tempBounds[1] + sheetView.getRowY(rn, true) - ry;
			break;
		case 2:
			rx = sheetView.getRegionStartX(rn);
			tempBounds[0] = sheetView.getViewX();
			tempBounds[1] = i + sheetView.getSplitY();
			tempBounds[2] = tempBounds[0] + sheetView.getColumnLeft(rn, true) - rx;
			tempBounds[3] = sheetView.getViewHeight() + sheetView.getViewY();
			break;
		case 3:
			tempBounds[0] = sheetView.getSplitX() + i;
			tempBounds[1] = i + sheetView.getSplitY();
			tempBounds[2] = sheetView.getViewWidth() + sheetView.getViewX();
			tempBounds[3] = sheetView.getViewHeight() + sheetView.getViewY();
			break;
		}
		return tempBounds;
	}

	protected void setActiveRegion(int region) {
		this.activeRegion = region;
	}
	
	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public void setScrollDelta(int[] scrollDeltas) {
		this.scrollDelt = scrollDeltas;
	}
	
	/**
	 * Recomputes both scales on every call; the height scale is the view scale divided by the
	 * width/height ratio, so 1.5 and 1.5 give 1.0. The point is then converted to view-local
	 * coordinates with getLocationAt and hit-tested.
	 */
	@Override
	public HandleSelection getContainState(Point point) {
		widthViewScale = shapeView.getViewScale();
		heightViewScale = widthViewScale / shapeView.getWHScale();
		processSSTableForViewScale();
		viewLocation = ((SheetObjectView) shapeView).getLocationAt((SheetView)((SheetObjectView) shapeView).getParent(), point.x, point.y);
		return ObjectHitTester.findObjectAt(shapeView.getMediator(), widthViewScale, heightViewScale, viewLocation, GeometryUtil.getHitMode(), false, false, containState, point);
	}
	
	@Override
	public void moveObjects(ShapeObject[] shapes, float x, float y){
		// Makes the move coordinates relative to the view location, matching
		// reserveCurrentLocation; with a location of (100,50), x 130 becomes 30.
		Point2D locationP = shapeView.getViewLocation();
		x -= locationP.getX();
		y -= locationP.getY();
		super.moveObjects(shapes, x, y);
		int splitType =((SheetView)((SheetObjectView) shapeView).getParent()).getSplitFreezeType();
		if(splitType != 0){
			//分割或者冻结时刷新视图
			component.postInvalidate();
		}
	}
	
	 @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only an object being inserted with an outline flings itself; every other fling is handed
        // to the sheet, so flinging over a shape scrolls the sheet.
        if (currentInsertObject != null && currentInsertObject.hasOutline()) {
            return super.onFling(e1, e2, velocityX, velocityY);
        } else {
            return ((SheetView)((SheetObjectView) shapeView).getParent()).getEventProcessor().onFling(
                    e1, e2, velocityX, velocityY);
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY) {
        // Same split as onFling: without an outlined object being inserted, the scroll goes to the
        // sheet's event processor.
        if (currentInsertObject != null && currentInsertObject.hasOutline()) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        SheetView sheetView =  (SheetView) ((SheetObjectView) shapeView).getParent();
        return sheetView.getEventProcessor().onScroll(e1, e2, distanceX, distanceY);
    }
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		// Outside the edit view, the event is not consumed at all.
		if (!MainApp.getInstance().isEditView()) {
			return false;
		}
		SheetObjectView sObjectView  = (SheetObjectView)shapeView;
		if(event.getAction() == MotionEvent.ACTION_DOWN && !sObjectView.hitTest((int)event.getX(), (int)event.getY())){
			//当对象DOWN在其外边界边上则返回false
			return false;
		}else{
			return super.onTouch(v, event);
		}
	}

	/**
	 * Set on each press that reaches the region test, and true only when that press lies inside
	 * the region bounds. Presses that return earlier leave the previous value in place.
	 */
	private boolean selectionStarted;

	/* (非 Javadoc)
	* @Title: onTouchDown
	* @Description: 对象的按下
	* @param v
	* @param event
	* @return
	* @see emo.hit.ShapeTouchHandler#onTouchDown(android.view.View, android.view.MotionEvent)
	*/
	@Override
    public boolean onTouchDown(View v, MotionEvent event) {
		if (!MainApp.getInstance().isEditView()) {
			return false;
		}
		// While a cell selection, a paint flag above 0 or visible view options are active, the
		// press is consumed without any shape action.
		if (SheetSelectionState.isInSelection() 
				|| EIODataTransfer.getPaintFlag() > 0
				|| ViewOptions.instance.visible) {
			return true;
		}
        SheetObjectView objectView  = (SheetObjectView)shapeView;
		SheetCommentMediator objectMediator = (SheetCommentMediator)objectView.getMediator();
		SheetView sheetView  = (SheetView)objectView.getParent();
		int x = (int)event.getX(), y = (int)event.getY();
		//在onTouchDown上记住点
		containState = getContainState(new Point(x, y));
		viewLocation = ((SheetObjectView) shapeView).getLocationAt((SheetView)(((SheetObjectView) shapeView).getParent()), x, y);

        // The selection event fires before the bounds test, so listeners are told even about
        // presses that later prove out of bounds.
        objectMediator.fireStateChangeEvent(SelectionEvent.createFor(shapeView, GeometryUtil.toShapes(objectMediator.getSelectedObjects())));
        Sheet activeSheet = sheetView.getActiveSheet();
		// If the tab bar cannot finish its editing, the press is consumed and selectionStarted is
		// left unchanged.
		if(sheetView.getSheetTabBar().finishEditing() && !ViewOptions.instance.visible){
			int viewId = sheetView.getActiveSheetViewID();
			// The touch point is made relative to the SheetView by adding the object view's left
			// and top before the region lookup.
			activeRegion = CellLayout.getSplitRegion(sheetView, false, objectView.getLeft() + x, objectView.getTop() + y);
        	sheetView.setActiveRegionViewID(activeRegion);//编辑对象时设置当前活动单元格所在区域
        	int[] regionBounds = computeRegionBounds(sheetView, objectView, activeSheet, viewId, activeRegion);
        	
        	boolean overX = x > regionBounds[0];
			if(activeSheet.getRightToLeftForTable()){
				// For right-to-left sheets, a press is inside only when strictly between the
				// offset and offset plus width. With an offset of 400 and a width of 600, x 500 is
				// inside, while 300 and 1000 are out.
				overX = x > regionBounds[2] && x < (regionBounds[2] + regionBounds[0]) ? false : true; //右向左移动的界限，使用修正坐标
			}
			if(overX || y > regionBounds[1]){
				selectionStarted = false;//out of bounds
                return true;
            }else{
            	selectionStarted = true;
            	if(objectMediator.isAnyViewEditing()){//点击浮动区域时停止其他对象的文本编辑
            		objectMediator.stopAllViewEdits();
            	}
            	if(sheetView.isCellEditorActive()){
            		if(!sheetView.finishEditing(new Object[0])){//如果无法结束编辑则单元格编辑操作不结束
        				return true;
        			}
            	}
            	if(!objectView.hasFocus()){
					objectView.requestFocus();
					// the cells let go of the focus look (SheetView.clearSelection, the
					// counterpart of setFocusState that the view's own focus gain runs)
					sheetView.clearSelection(true);
				}
            	
            	// Only presses inside the region, with cell editing finished, reach the base
            	// handler.
            	return super.onTouchDown(v, event);
            }
		}else{
			return true;
		}
	}

	/* (非 Javadoc)
	* @Title: onTouchMove
	* @Description: 移动控制
	* @param v
	* @param event
	* @return
	* @see emo.hit.ShapeTouchHandler#onTouchMove(android.view.View, android.view.MotionEvent)
	*/
	@Override
    public boolean onTouchMove(View v, MotionEvent event) {
		if (!MainApp.getInstance().isEditView()) {
			return false;
		}
		if (SheetSelectionState.isInSelection() 
				|| EIODataTransfer.getPaintFlag() > 0) {
			return true;
		}

		SheetObjectView objectView  = (SheetObjectView)shapeView;
		SheetView sheetView  = (SheetView)objectView.getParent();
		Sheet activeSheet = sheetView.getActiveSheet();
		if(!ViewOptions.instance.visible){
			if(selectionStarted){
				int x = (int)event.getX(), y = (int)event.getY();
				int viewID = sheetView.getActiveSheetViewID();
				// Uses the region saved at the press, not the region under the current point.
				int[] regionBounds = computeRegionBounds(sheetView, objectView, activeSheet, viewID, activeRegion);
				if(activeSheet.getRightToLeftForTable()){
					// For right-to-left sheets, the right limit becomes offset plus width.
					regionBounds[0] += regionBounds[2];
				}
				//溢出修正
				Bounds insets2 = getShapeBounds(shapeView);
				if(activeSheet.getSheetChartFlag()){
					regionBounds[0] = (int)(insets2.getX()+insets2.getWidth());
					regionBounds[1] = (int)(insets2.getY()+insets2.getHeight());
				}
				int autoShapeState = 0;
				// Moves the MotionEvent itself so the base handler sees the clamped point. With a
				// limit of 600, an x of 650 is shifted by -50 to 600.
				if(sheetView.getCachedOffset(activeRegion) == 255 && x > regionBounds[0]){
					event.offsetLocation(regionBounds[0] - x, 0);
					x = regionBounds[0];
				}
				if(sheetView.getCachedSize(activeRegion) == 65535 && y > regionBounds[1]){
					event.offsetLocation(0, regionBounds[1] - y);
					y = regionBounds[1];
				}
				// From here regionBounds holds the minimum x and y: the chart origin on chart
				// sheets, otherwise 0, or the split edges set by the switch.
				if(activeSheet.getSheetChartFlag()){
					regionBounds[0] = (int)insets2.getX();
					regionBounds[1] = (int)insets2.getY();
				}else{
					regionBounds[0] = 0;
					regionBounds[1] = 0;
				}
				int splitType = activeSheet.getSplitFreezeType(viewID), 
						i = (splitType & 2) == 2 ? 5 : (splitType&8) == 8 ? 1 : 0;
				// sx, sy, width and height describe the region's on-screen area; leaving it
				// triggers a scroll.
				int width = sheetView.getViewWidth(), height = sheetView.getViewHeight(), sx, sy;
				if(splitType != 0){
				switch (activeRegion) {
				case 1:
					regionBounds[0] = sheetView.getSplitX() - ((SheetObjectView)shapeView).getLeft() + i;
					sx = i + sheetView.getSplitX();
					sy = 0;
					height = sheetView.getSplitY();
					break;
				case 2:
					regionBounds[1] = sheetView.getSplitY() - ((SheetObjectView)shapeView).getTop() + i;
					sy = i + sheetView.getSplitY();
					sx = 0;
					width = sheetView.getSplitX();
					break;
				case 3:
					regionBounds[0] = sheetView.getSplitX() - ((SheetObjectView)shapeView).getLeft() + i;
					regionBounds[1] = sheetView.getSplitY() - ((SheetObjectView)shapeView).getTop() + i;
					sx = i + sheetView.getSplitX();
					sy = i + sheetView.getSplitY();
					break;
				default:
					sx = 0;
					sy = 0;
					width = sheetView.getSplitX();
					height = sheetView.getSplitY();
					break;
				}
				}else{
					sx = 0;
					sy = 0;
				}
				// The left and top clamps apply only when the region starts at the first column or
				// row.
				if(sheetView.getRegionStartColumn(activeRegion) == 0 && x < regionBounds[0]){
					event.offsetLocation(regionBounds[0] - x, 0);
					x = regionBounds[0];
				}
				if(sheetView.getRegionStartRow(activeRegion) == 0 && y < regionBounds[1]){
					event.offsetLocation(0, regionBounds[1] - y);
					y = regionBounds[1];
				}
				
				// autoShapeState becomes 1 for auto-shape drawing with a none type and a third
				// shape value of 3, 4 or 5; this suppresses the scroll below.
				if(MainApp.autoShapeDrawing){
					int[] intData = MainApp.getShapeType();
					if(ShapeFillPainter.isNoneType(intData[1])){
						if(intData[2] == 4 || intData[2] == 3 || intData[2] == 5){
							autoShapeState = 1;
						}
					}
				}
				if(sheetView != null){
					if(!shapeView.isLineEdit() && autoShapeState == 0 && shapeView.getEditMode() == 0){
						// Adds the header sizes so scrollToShape gets coordinates that include the
						// row and column headers.
						x += sheetView.getRowHeaderWidth();
						y += sheetView.getColumnHeaderHeight();
						int realX = (int)event.getX(), realY = (int)event.getY();
						// Uses the event's clamped raw position. After scrolling, the region
						// location is re-read and given to resizeUtil so the dragged shape follows
						// the new scroll position.
						if(realX <= sx || realX >= width || realY <= sy || realY >= height){
							scrollToShape(sheetView, activeRegion, x, y);
							viewLocation = ((SheetObjectView) shapeView).getRegionLocation(sheetView, activeSheet, activeRegion);
							resizeUtil.setViewLocation(viewLocation);
						}
					}
				}
				
				return super.onTouchMove(v, event);
			}else{//out of bounds
				return true;
				}
			}else{
				return true;
			}
	}

	@Override
    public boolean onTouchUp(View v, MotionEvent event) {
		if (!MainApp.getInstance().isEditView()) {
			return false;
		}
		if (SheetSelectionState.isInSelection() 
				|| EIODataTransfer.getPaintFlag() > 0
				|| ViewOptions.instance.visible) {
			return true;
		}
		// Forwards the release only when the press began inside the region.
		if(selectionStarted){
			return super.onTouchUp(v, event);
		}else{//out of bounds
			return true;
		}
	}

	@Override
	public void reserveCurrentLocation(MotionEvent event) {
		//记录点相对于浮动区域的坐标
		xStartBackup = event.getX();
		yStartBackup = event.getY();
		Point2D loca = shapeView.getViewLocation();
		// Subtracts the same view location as moveObjects, so the start point and later move
		// points share one origin.
		xStartBackup -= loca.getX();
		yStartBackup -= loca.getY();
	}

	/**
	 * The direction is carried by the sign, so zooming out with a factor of 0.1 sends -0.1 to
	 * applyZoom.
	 */
	@Override
    public void zoom(boolean zoomIn, double factor) {
		((SheetView) shapeView.getComponent().getParent()).getEventProcessor().applyZoom(zoomIn ? factor : -factor);	
	}

	@Override
    public void zoomEnd() {
		((SheetView) shapeView.getComponent().getParent()).getEventProcessor().zoomEnd();
	}
	
	/**
	 * Region found at the press from the touch point; later moves clamp and scroll against it
	 * until the next press or a call to setActiveRegion.
	 */
	private int activeRegion;
}
