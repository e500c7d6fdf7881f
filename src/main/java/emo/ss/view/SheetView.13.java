package emo.ss.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import com.android.java.awt.Rectangle;

import emo.common.frame.BarMetrics;
import emo.dialog.ViewOptions;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.edit.sheetview.CellEditorView;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.event.ETableModelEvent;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.funcs.PageBreak;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.doors.DoorsEditor;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.RowHeaderView;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.ui.selection.SelectionListener;
import emo.ss.selection2.SheetTabBar;
import emo.ss.ui.tabs.SheetTabListener;
import emo.text.handler.TextListener;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener,
                               View.OnFocusChangeListener,
                               View.OnKeyListener,
                               View.OnTouchListener,
                               DrawListener,
                               Disposable,
                               SelectionListener,
                               SheetTabListener,
                               ActiveCellHost,
                               ETableModelListener,
                               TextListener {
	private SheetCommentMediator mediator;
	private CellEditorView cellEditor;
	private int enterDirection;
	private boolean needsRedraw;
	private Matrix matrix;
	private boolean viewFlag;
	private int viewMode;
	private boolean layoutFlag;
	public boolean busy = false;
	private WorkBook workBook;
	private int sheetIndex;
	private Sheet sheet;
	private int editMode;
	private ColumnHeaderHandler columnHeaderHandler;
	private RowHeaderView backLayer;
	private SelectionController selectBorder;
	private RangeSelector chartDataModel;
	private ScrollController scrollController;
	private DataCache dataCache;
	private SheetTabBar sheetsController;
	private SheetViewModel viewModel;
	/**
	 * enterDirection is a bit mask, and this is true if any bit of direction is set in it.
	 */
	public boolean hasEnterDirection(int direction) {
		return (enterDirection & direction) != 0;
	}
	public int columnPosition(int col) {
		return getColumnLeft(col, true);
	}
	public int rowPosition(int row) {
		return getRowY(row, true);
	}
	public Rectangle getRegionBounds(int item) {
		int offsetX;
		int offsetY;
		Rectangle rect = new Rectangle();
		int viewX = viewModel.getViewX();
		int viewY = viewModel.getViewY();
		offsetX = getScrollOffset(0,item);
		offsetY = getScrollOffset(1,item);
		int vSplit = getSplitX();
		int hSplit = getSplitY();
		int freezeState = viewModel.getSplitFreezeType();
		// Freeze types 3 and 2 move the vertical split 5 px right, and types 3 and 1 move the
		// horizontal split 5 px down. For example, split x 120 with type 2 gives 125.
		if (freezeState == 3 || freezeState == 2) {
			vSplit += 5;
		}
		if (freezeState == 3 || freezeState == 1) {
			hSplit += 5;
		}
		// Item 0 is the top-left region, 1 lies right of the vertical split, 2 lies below the
		// horizontal split, and 3 is the bottom-right region. A split of 0 falls back to the view
		// origin. Any other item returns an empty rectangle.
		switch (item) { //row 0 
		case 0:
			rect.x = viewX;
			rect.y = viewY;
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 1: //column 1
			if (vSplit == 0) {
				rect.x = viewX;
			} else {
				rect.x = vSplit;
			}
			rect.y = viewY;
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 2: //row 1 column 0
			rect.x = viewX;
			if (hSplit == 0) {
				rect.y = viewY;
			} else {
				rect.y = hSplit;
			}
			rect.width = offsetX;
			rect.height = offsetY;
			break;
		case 3:
			if (vSplit == 0) {
				rect.x = viewX;
			} else {
				rect.x = vSplit;
			}
			if(hSplit == 0){
				rect.y = viewY;
			}else{
				rect.y = hSplit;
			}
			rect.width = offsetX;
			rect.height = offsetY;	
			break;
		}
		return rect;
	}
	/**
	 * The height is 0 only when both the horizontal bar and the sheet tabs are hidden.
	 */
	public int getBottomBarHeight(int editingChart) {
		boolean barFlag = workBook.getHorizontalBarFlag(editingChart);
		boolean sheetFlag = workBook.getSheetTabFlag(editingChart);
		if (!barFlag && !sheetFlag) {
			return 0;
		} else {
			return BarMetrics.barHeight;
		}
	}
	public int getOriginOffset(int orgiPos) {
		return 0;
	}
	public boolean isPageBreakPreview() {
		return sheet.isPageBreakPreview(sheetIndex);
	}
	private int[] clipBuffer = new int[4];
	public boolean hasPivot() {
		// A null or empty pivot array counts as no pivot.
		return sheet.getPivot() != null && sheet.getPivot().length > 0 ? true : false;
	}
	// Handles message 12345: applies the pending scroll and redraws the regions.
	class RefreshCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// The pending scroll is clamped into the extra offsets and the accumulators are
			// cleared under the view lock. The regions are updated outside the lock, and the
			// offsets are then cleared again under the lock.
			switch (msg.what) {
			case 12345:
				synchronized (SheetView.this) {
					busy = true;
					extraOffsetX = scrollController.clampHorizontalScroll(scrollX);
					extraOffsetY = scrollController.clampVerticalScroll(scrollY);
					scrollController.scrollSelectionTo(extraOffsetX, extraOffsetY);
					scrollX = 0;
					scrollY = 0;
				}
				// A null payload means false. refreshTask2 always sends TRUE.
				boolean flag = msg.obj == null ? false : ((Boolean) msg.obj).booleanValue();
				updateRegions(flag);
				synchronized (SheetView.this) {
					extraOffsetX = 0;
					extraOffsetY = 0;
					saveBufferState();
				}
				busy = true;
				postInvalidate();
				return true;
			}
			return false;
		}
	}
	private int activeY = -1;
	private int dragRow = -1;
	private int dragColumn = -1;
	private PointF dragOffset = null;
	private float dragPixelX = 0;
	private float dragPixelY = 0;
	private float dragScale = 0;
	/**
	 * An active shape gives focus to the cell editor. A chart sheet with no active shape does
	 * nothing.
	 */
	public void restoreFocus() {
		if (!sheet.getShapeModel().hasActiveShape()) {
			if (!sheet.isChartSheet()) {
				refreshScrollBars();
				requestFocus();
			}
		} else {
			cellEditor.requestFocus();
		}
	}
	public boolean isEditModeActive() {
		return editMode != 0;
	}
	public void clearSelection2() {
		if (mediator != null && mediator.getCommentView().isSelected()) {
			mediator.deSelectAllInView(false);
		}
	}
	public void cancelChartSelection() {
		chartDataModel.cancelSelection();
	}
	@Override
	public void tableChanged(ETableModelEvent e) {
		int id = sheet.getID();
		int eid = e.getSheetID();
		int viewID = e.getSheetViewID();
		// -1 means the event names no view, so the active view is used.
		if(viewID == -1){
			viewID = workBook.getActiveViewID();
		}
		// events of a sheet in these id ranges only concern that sheet
		if(((id >= 465537 && id <= 475536) || (id >= 65537 && id <= 99999)) && id != eid){
			return;
		}
		// This mirrors the check above for the event's own sheet. An event from a sheet in these
		// ranges is ignored unless this view shows that same sheet.
		if(((eid >= 465537 && eid <= 475536) || (eid >= 65537 && eid <= 99999)) && id != eid){
			return;
		}
		
		long events = e.getEvents();
		boolean rowsHidden = false;
		needsRedraw = false;
		boolean autoShapeActive = sheet.getShapeModel().hasActiveShape();
				
		if ((events & 0x200000L) != 0) {
			e.removeEvent(eid, 2097152L);
			rowsHidden = true;
			needsRedraw = true;
		}
		boolean needResetLayoutCache = ((events & 0x40L) != 0) 
				|| ((events & 0x80L) != 0)
				|| ((events & 0x100L)!=0) 
				|| ((events & 0x200L)!=0) 
				|| ((events & 0x400L)!=0) 
				|| ((events & 0x800L)!=0);
		
		// At most one of the branches below runs. Events 0x40 to 0x100 take priority over 0x200 to
		// 0x800, which also refresh the selection border.
		if(needResetLayoutCache || ((events & 0x800000L) != 0)){
			if(((events & 0x40L) != 0) 
					|| ((events & 0x80L) != 0)
					|| ((events & 0x100L) != 0)){
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 64L);
				e.removeEvent(eid, 128L);
				e.removeEvent(eid, 256L);
				if (editMode == 1 && getParent() != null) {
					((ClipHandler) getParent()).refreshClip();
				}
			}else if(((events & 0x200L) != 0)
					|| ((events & 0x400L) != 0)
					|| ((events & 0x800L) != 0)){
				resetLayoutCache(false, 1, 1);
				selectBorder.refreshRects();
				e.removeEvent(eid, 512L);
				e.removeEvent(eid, 1024L);
				e.removeEvent(eid, 2048L);
				if (editMode == 1 && getParent() != null) {
					((ClipHandler) getParent()).refreshClip();
				}
			}else if((events & 0x800000L) != 0){
				if (cellEditor != null) {
					cellEditor.setChanged(true);
				}
			}else{
				e.removeEvent(eid, 8388608L);
			}
			boolean needSplitClip = false;
			// Mask 30 comes from 0x40 or 0x200, mask 10 from 0x80 or 0x400, and mask 20 from the
			// rest. Only 30 and 10 scan the focused selection. Mask 10 sets needSplitClip when a
			// range starts left of the split column; for example, split column 3 and a range
			// starting at column 1 needs the clip. Mask 30 does the same with rows against the
			// split row.
			if ((sheet.getSplitFreezeType(sheetIndex) & 0xc) != 0 && needResetLayoutCache) {
				int mask = 0;
				if(((events & 0x40L) != 0) || ((events & 0x200L) != 0)){
					mask = 30;
				}else if(((events & 0x80L) != 0) || ((events & 0x400L) != 0)){
					mask = 10;
				}else{
					mask = 20;
				}
				if (mask == 30 || mask == 10) {
					int viewX = viewModel.getSplitX();
					int viewY = viewModel.getSplitY();
					Vector<BasicRange> rranges = viewModel.getSelectVector(viewModel.getFocusOwner());
					int rsize = rranges.size();
					for(int i = 0; i < rsize; i++){
						BasicRange range = rranges.get(i);
						if((mask == 10 && range.getStartColumn() < viewX) || 
								(mask == 30 && range.getStartRow() < viewY)){
							needSplitClip = true;
							break;
						}
					}
				}
			}
			
			refreshSplit(needSplitClip);
			showSheetPopup();
			if(!isCellEditorActive()){
				// The ready flag is saved, visibility is forced off while the selection is
				// rebuilt, and then the flag is restored. This keeps the rebuild from changing the
				// visible selection state.
				boolean selectionActive = SheetSelectionState.isReady();
				SheetSelectionState.onVisibilityChanged(false);
				updateActiveSelection(true);
				SheetSelectionState.onVisibilityChanged(selectionActive);
			}
			
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		// If both bits are set, 0x10 wins. Only 0x20 resets the layout cache.
		if((events & 0x10L)!=0||(events & 0x20L)!=0){
			
			if((events & 0x10L)!=0){
				updateFrozenRegions(true);
				e.removeEvent(eid, 16L);
			}else{
				updateFrozenRegions(false);
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 32L);
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			
			int type = getActiveRegionViewID();
			// The editability check is skipped while either drag or auto-filter bit is set.
			boolean beDragedRange = ((events & 0x100000000L)!=0) || ((events & 0x800000000L) != 0);
			if(!beDragedRange){
				isEditableCell(type, getActiveRow(), getActiveColumn());
			}
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if((events & 4L)!=0||(events & 8L)!=0){
			if((events & 4L)!=0){
				e.removeEvent(eid, 4L);
			}
			if((events & 8L)!=0){
				resetLayoutCache(false, 1, 1);
				e.removeEvent(eid, 8L);
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			
			
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		
		if((events & 0x4000L) != 0 || (events & 0x8000L) != 0){
			if((events & 0x4000L) != 0){
				e.removeEvent(eid, 16384L);
			}else{
				e.removeEvent(eid, 32768L);
			}
			selectBorder.refreshRects();
			showSheetPopup();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		// This is an else-if chain, so at most one of 0x2000, the 0x1000/0x8000000000 pair, or
		// 0x10000000 is handled per call.
		if ((events & 0x2000L) != 0) {
			e.removeEvent(eid, 8192L);
			bindFilterDialog();
			showSheetPopup();
		} else if((events & 0x1000L) != 0 || (events & 0x8000000000L) != 0){
			if ((events & 0x1000L) != 0) {
				e.removeEvent(eid, 4096L);
			}else{
				e.removeEvent(eid, 549755813888L);
			}
			// When rows were hidden, needsRedraw was already set above.
			if(!rowsHidden && !needsRedraw){
				needsRedraw = true;
			}
			bindFilterDialog();
			showSheetPopup();
		}else if((events & 0x10000000L) != 0){
			e.removeEvent(eid, 268435456L);
			// The redraw happens only when one of the low two freeze-type bits is set.
			if(!rowsHidden && !needsRedraw && (getSplitFreezeType() & 3) != 0){
				needsRedraw = true;
				refresh();
			}
		}
		// Only one of the layout refresh and the font-metrics refresh runs per call, and the
		// layout refresh has priority.
		if((events & 0x1000000L)!=0){
			e.removeEvent(eid, 16777216L);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			dataCache.layout();
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}else if((events & 0x400000L) != 0 || (events & 0x2000000L)!=0 || (events & 0x4000000L)!=0){
			if((events & 0x400000L) != 0){
				e.removeEvent(eid, 4194304L);
			}else if((events & 0x2000000L)!=0){
				e.removeEvent(eid, 33554432L);
			}else{
				e.removeEvent(eid, 67108864L);
			}
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			requestLayout();
			dataCache.layout();
			if (editMode == 1 && getParent() != null) {
				((ClipHandler) getParent()).refreshClip();
			}
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if((events & 0x8000000L) != 0){
			e.removeEvent(eid, 134217728L);
			// This local sheet is the event's sheet, not the field, and it shadows the field until
			// the block ends.
			Sheet sheet = workBook.getSheet(e.getSheetID());
			if(sheet.isPageBreak()){
				PageBreak pageBreak = PageBreak.getPageBreak(sheet);
				pageBreak.setAutoPageBreak(sheetIndex);
			}
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if ((events & 1L) != 0) {
			resetLayoutCache(true, -1, 0);
			e.removeEvent(eid, 536870912L);
			// 更新rowHeader,ColumnHeader
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			//设置冻结实体
			refreshSplit(false);
			//刷新选择边框
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			DoorsEditor.setEnabled();

			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		// This applies only to the view the event targets. A viewID of -1 has already been
		// replaced by the active view id.
		if ((events & 0x20000000L) != 0 && viewID == sheetIndex) {
			resetLayoutCache(true, -1, 0);
			cellEditor.layoutEditor();
			e.removeEvent(eid, 536870912L);
			if(columnHeaderHandler != null){
				columnHeaderHandler.refreshMetrics();
			}
			if(backLayer != null){
				backLayer.updateFontMetrics();
			}
			refreshSplit(false);
			selectBorder.refreshRects();
			chartDataModel.refreshRects();
			DoorsEditor.setEnabled();

			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		} 
		if ((events & 0x40000000L) !=0) {
			e.removeEvent(eid, 1073741824L);
			showAutoFilter();
		}
		if ((events & 0x80000000L) != 0) {
			e.removeEvent(eid, 2147483648L);
			finishRegionEdit();
		}
		boolean isApplyAutoFilter =(events & 0x100000000L) != 0;
		if (isApplyAutoFilter) {
			e.removeEvent(eid, 4294967296L);
			applyAutoFilter();
		}
		if ((events & 0x200000000L) != 0) {
			e.removeEvent(eid, 8589934592L);
			bindFilterDialog();
		}
		if ((events & 0x400000000L) != 0) {
			e.removeEvent(eid, 17179869184L);
			this.unbindFilterDialog();
		}
		if ((events & 0x20000L) != 0) {
			clearSelection2();
			if (findFocus() != this) {
				gainFocus();
			}
			e.removeEvent(eid, 131072L);
			// Same save and restore as the layout branch, except visibility is forced on during
			// the rebuild.
			boolean selectionActive = SheetSelectionState.isReady();
			SheetSelectionState.onVisibilityChanged(true);
			updateActiveSelection(true);
			SheetSelectionState.onVisibilityChanged(selectionActive);
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if ((events & 0x80000L) != 0 && viewID == sheetIndex) {
			e.removeEvent(eid, 524288L);
			int[] sheetsIndex = workBook.getSelectSheetsIndex(sheetIndex);
			int activeIndex = workBook.getSheetIndex(workBook.getViewSheet(sheetIndex));
			sheetsController.selectSheetsAndFocus(sheetsIndex, activeIndex);
			setVisibleSheet(workBook.getSheet().getID());
		}
		// Editing is cancelled and stopped before the sheet tabs and the visible sheet change.
		if ((events & 0x100000L) != 0 ) {
			e.removeEvent(eid, 1048576L);
			cellEditor.cancelEdit();
			cellEditor.stopEdit();
			int[] sheetsIndex = workBook.getSelectSheetsIndex(sheetIndex);
			int activeIndex = workBook.getSheetIndex(workBook.getViewSheet(sheetIndex));
			sheetsController.selectSheetsAndFocus(sheetsIndex, activeIndex);
			setVisibleSheet(workBook.getSheet().getID());
			dataCache.layout();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}

		if ((events & 0x4000000000L) != 0) {
			resetLayoutCache(false, 0, 1);
			e.removeEvent(eid, 274877906944L);
			dataCache.layout();
			if (!needsRedraw) {
				needsRedraw = true;
			}
		}
		if ((events & 0x10000L) != 0) {
			e.removeEvent(eid, 65536L);
			cellEditor.setChanged(true);
			if(!needsRedraw){
				needsRedraw = true;
			}
		}

		if ((events & 0x2000000000L) != 0) {
			e.removeEvent(eid, 137438953472L);
		}
		if((events & 0x40000L) != 0){
			e.removeEvent(eid, 262144L);
			selectBorder.setActiveCell(e.getStartRow(), e.getStartColumn());
		}
		
		// The second clause implies the first, so this runs only when a shape is active or the
		// sheet is a chart sheet. Protected sheets store 1 in ViewOptions.count and others store
		// 0.
		if(((events & 0x1000000000L) != 0 || this.isCellEditorActive() || isApplyAutoFilter || autoShapeActive || sheet == null || sheet.isChartSheet())
				&& (autoShapeActive || (sheet != null && sheet.isChartSheet()))){
			int count = (sheet.isProtected())?1:0;
			ViewOptions.count = count;
		}
		if((events & 0x10000000000L) != 0){
			e.removeEvent(eid, 1099511627776L);
			dataCache.layout();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if((events & 2L) != 0){
			e.removeEvent(eid, 2L);
			showSheetPopup();
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		if((events & 0x40000000000L)!= 0){
			e.removeEvent(eid, 4398046511104L);
			BasicRange[] ranges = viewModel.getChartRange();
			if (!SheetSelectionState.isActive()) {
				chartDataModel.setSelectionRanges(ranges);
			}
			chartDataModel.refreshRects();
			if(!needsRedraw){
				needsRedraw = true;
			}
		}
		// Both pending refresh tasks are dropped before one is posted, so a burst of events in one
		// call yields a single redraw.
		if(needsRedraw){
			needsRedraw = false;
			removeCallbacks(refreshTask2);
			removeCallbacks(refreshTask);
			post(refreshTask);
		}
		e.setEvent(eid, events);
		// scroll back to the position kept from before the view change
		if(((events & 0x20000000L) != 0) && viewID == sheetIndex && dragColumn >=0 && dragRow >= 0 && dragScale > 0){
			int x = getColumnX(dragColumn) - getOffsetX() + (int)(dragPixelX * dragScale);
			int y = getRowBottom(dragRow) - getOffsetY() + (int)(dragPixelY * dragScale);
			scrollController.scrollSelectionTo((int)(x-this.dragOffset.x), (int)(y- this.dragOffset.y));
			this.dragOffset = null;
			this.dragColumn = -1;
			this.dragRow = -1;
			dragPixelX = 0;
			dragPixelY = 0;
			dragScale = 0;
		}
	}
	// Asks the worker to redraw unless the application is being disposed.
	private Runnable refreshTask2 = new Runnable() {
		@Override
		public void run() {
			// Nothing is sent once the application is missing or about to dispose. The field is
			// read once so a concurrent change cannot null it between check and use.
			MainApp mainApp = MainApp.getInstance();
			if (mainApp == null || mainApp.willDispose())
				return;
			ThreadWorker worker1 = worker;
			if (worker1 != null) {
				Handler handler = worker1.getHandler();
				handler.obtainMessage(12345, Boolean.TRUE).sendToTarget();
			}
		}
	};
	private int scrollX;
	private int scrollY;
	private int extraOffsetX;
	private int extraOffsetY;
	
	private MessageHandler messageHandler;
	/**
	 * For what 1 and 2, obj carries an Integer and arg1 and arg2 give the other two arguments. Any
	 * other what throws.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				selectRange(((Integer) msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			case 2:
				scrollToCell(((Integer) msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}
	}
}
