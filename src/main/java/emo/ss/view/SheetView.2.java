package emo.ss.view;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import emo.hit.EditorView;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.model.WorkBook;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.text.handler.TextListener;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.selection.SelectionListener;
import emo.ss.celledit.ActiveCellHost;
import emo.text.font.DecoratedGraphics;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener,
		Disposable, SelectionListener,emo.ss.selection2.SelectionListener, ActiveCellHost, ETableModelListener, TextListener{
	
    public boolean busy = false;
	private int[] clipBuffer = new int[4];
	private EditorView chartHost2;
	private WorkBook workBook;
	private SelectionController selectBorder;
	private RangeSelector chartDataModel;
	private int[] cachedSizes;
	private Matrix matrix;

	private int extraOffsetY;

	
	class MessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be an Integer. Any other what value throws.
			switch (msg.what) {
			case 1:
				scrollToCell(((Integer)msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			case 2:
				selectRange(((Integer)msg.obj).intValue(), msg.arg1, msg.arg2);
				break;
			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		};
	}

    private void drawSheet(DecoratedGraphics g,Rect area,int scrollX,int scrollY,int contraryX,int contraryY) {
		Canvas canvas = g.getCanvas();
		canvas.save();
		// The clip is set before translating, so it is in the canvas's own coordinates. The
		// translations then map sheet position (scrollX + contraryX, scrollY + contraryY) onto
		// area's top-left.
		canvas.clipRect(area);
		canvas.translate(area.left,area.top);
		canvas.translate(-scrollX, -scrollY);
		canvas.translate(-contraryX, -contraryY);
		int x = scrollX;
		int y = scrollY;
		int width = area.width();
		int height = area.height();
		// The bounds are in sheet coordinates, using the scroll position rather than area's
		// position.
		selectBorder.setBounds(x, y, width, height);
		selectBorder.draw(g, 0, false);
        chartDataModel.paint(g);
		// This restore pairs with save() above, so the clip and translations do not leak into
		// later drawing.
		canvas.restore();
    }
    
	/**
	 * Moves the start row of the pane pair that holds the given region.
	 * Returns whether the start row was changed.
	 */
	private boolean syncFreezeRow(SheetViewModel svm, int region, int y, int row) {
		boolean b = true;
		int freezeColRow = svm.getSplitFreezeType();
		// Regions 0 and 1 share a start row, as do 2 and 3, so both panes of a pair always move
		// together.
		if ((region == 0 || region == 1)
				&& (freezeColRow == 8
						|| freezeColRow == 0
						|| (freezeColRow & 3) != 0)
				&& svm.getStartRow(region) != row) {
			// The cached entries for the pair being moved are set to -1 before its start rows
			// change.
			cachedSizes[3] = -1;
			cachedSizes[0] = -1;
			cachedSizes[6] = -1;
			svm.setStartY(0, y);
			svm.setStartRow(0, row);
			svm.setStartY(1, y);
			svm.setStartRow(1, row);
			// The view is updated only when a start row actually changed.
			workBook.getParent().updateView(true);
		} else if ((region == 2 || region == 3)
				&& svm.getStartRow(region) != row) {
			cachedSizes[12] = -1;
			cachedSizes[9] = -1;
			cachedSizes[15] = -1;
			svm.setStartY(2, y);
			svm.setStartRow(2, row);
			svm.setStartY(3, y);
			svm.setStartRow(3, row);
			workBook.getParent().updateView(true);
		} else {
			b = false;
		}
		return b;
	}
	
	/**
	 * Intersects two rectangles. Returns x, y, width and height in a shared
	 * buffer, or null when neither extent is positive.
	 */
    private int[] computeOverlap(int rect1X, int rect1Y, int rect1W, int rect1H,
			int rect2X, int rect2Y, int rect2W, int rect2H) {
		// Far edges are summed in long so that x + width cannot overflow int.
		long x1 = (long) rect1X + rect1W;
		long y1 = (long) rect1Y + rect1H;
		long x2 = (long) rect2X + rect2W;
		long y2 = (long) rect2Y + rect2H;
		int[] add = null;
		// rect1W and rect1H now hold the larger left and top edges, and are no longer widths.
		rect1W = rect1X >= rect2X ? rect1X : rect2X;
		rect1H = rect1Y >= rect2Y ? rect1Y : rect2Y;
		x1 = (x1 <= x2 ? x1 : x2) - rect1W;
		// The clamp keeps the later cast to int from wrapping when the far edge lies far left of
		// the near edge.
		if (x1 < Integer.MIN_VALUE) {
			x1 = Integer.MIN_VALUE;
		}
		y1 = (y1 <= y2 ? y1 : y2) - rect1H;
		if (y1 < Integer.MIN_VALUE) {
			y1 = Integer.MIN_VALUE;
		}
		// A result is returned when either extent is positive. The array is clipBuffer itself, so
		// the next call overwrites it. For (0,0,10,10) and (5,5,10,10) the result is {5,5,5,5}.
		if (x1 > 0 || y1 > 0) {
			add = clipBuffer;
			add[0] = rect1W;
			add[1] = rect1H;
			add[2] = (int) x1;
			add[3] = (int) y1;
		}
		return add;
	}
    
	/**
     * Sets up the various regions for a split-pane or frozen-pane viewing.
     * The focus owner is moved to a position based on the previous focus
     * owner and the new split.
     *
     * @param newModel  A new/updated SheetViewModel, will be changed.
     * @param ySplit    New Y split position.
     * @param xSplit    New X split position.
     * @param activeRow  Row at which the lower panes start.
     * @param activeColumn  Column at which the right panes start.
     * @param isFreezePane  Whether activeRow and activeColumn set the split;
     *                      otherwise the existing start row and column are kept.
     */
    private void updateRegions(SheetViewModel newModel, int ySplit, int xSplit,
            int activeRow, int activeColumn, boolean isFreezePane)
    {
        RegionViewModel[] viewModels;
        int commonX, commonY;
        int oldFocusOwner = newModel.getFocusOwner();

        viewModels = newModel.getRegionViewModel();

        if (viewModels[0] == null)
            newModel.addRegionViewModel(0);

        // The sum over indices 0 to start column - 1 gives the pixel offset of region 0's first
        // column.
        commonX = getRowsHeight( 0, viewModels[0].getStartColumn() - 1);
        commonY = getRowHeightSum(0, viewModels[0].getStartRow() - 1);

        newModel.setStartX(0, commonX);
        newModel.setStartY(0, commonY);

        // remove the viewModels we will not use
        if (xSplit <= 0 && ySplit <= 0) {
            newModel.setFocusOwner(0);
            newModel.removeReginViewModel(1);
            newModel.removeReginViewModel(2);
            newModel.removeReginViewModel(3);
        }
        else if (xSplit > 0 && ySplit <= 0) {
            if ((viewModels[1] == null))
                newModel.addRegionViewModel(1);

            newModel.setStartRow(1, viewModels[0].getStartRow());
            // Without a freeze, region 1 keeps its existing start column. With a freeze, it starts
            // at activeColumn.
            if (!isFreezePane)
                activeColumn = viewModels[1].getStartColumn();
            if (isFreezePane)
                newModel.setStartColumn(1, activeColumn);

            newModel.setStartX(1, getRowsHeight(0, activeColumn - 1));
            newModel.setStartY(1, viewModels[0].getStartY());
            viewModels[2] = null;
            viewModels[3] = null;

            // Regions 2 and 3 are dropped, so focus moves to the pane directly above.
            if (oldFocusOwner == 2)
                newModel.setFocusOwner(0);
            else if (oldFocusOwner == 3)
                newModel.setFocusOwner(1);
        }
        else if (ySplit > 0 && xSplit <= 0) {
            if (viewModels[2] == null)
                newModel.addRegionViewModel(2);

            newModel.setStartColumn(2, viewModels[0].getStartColumn());
            if (!isFreezePane)
                activeRow = viewModels[2].getStartRow();
            if (isFreezePane)
                newModel.setStartRow(2, activeRow);

            newModel.setStartY(2, getRowHeightSum(0, activeRow - 1));
            newModel.setStartX(2, viewModels[0].getStartX());
            viewModels[1] = null;
            viewModels[3] = null;

            // Regions 1 and 3 are dropped, so focus moves to the pane directly left.
            if (oldFocusOwner == 1)
                newModel.setFocusOwner(0);
            else if (oldFocusOwner == 3)
                newModel.setFocusOwner(2);
        }
        else if (xSplit > 0 && ySplit > 0) {
            if ((viewModels[1] == null))
                newModel.addRegionViewModel(1);

            newModel.setStartRow(1, viewModels[0].getStartRow());
            int splitColumn;
            if (isFreezePane)
                splitColumn = activeColumn;
            else
                splitColumn = viewModels[1].getStartColumn();

            if (isFreezePane)
                newModel.setStartColumn(1, splitColumn);

            newModel.setStartX(1, getRowsHeight(0, splitColumn - 1));
            newModel.setStartY(1, viewModels[0].getStartY());

            if ((viewModels[2] == null))
                newModel.addRegionViewModel(2);

            newModel.setStartColumn(2, viewModels[0].getStartColumn());
            int splitRow;
            if (isFreezePane)
                splitRow = activeRow;
            else
                splitRow = viewModels[2].getStartRow();

            if (isFreezePane)
                newModel.setStartRow(2, splitRow);

            newModel.setStartY(2, getRowHeightSum(0, splitRow - 1));
            newModel.setStartX(2, viewModels[0].getStartX());

            // Anchors and focus are reset only when region 3 is newly created. An existing
            // quadrant layout keeps its selections.
            if ((viewModels[3] == null)) {
                newModel.addRegionViewModel(3);
                // commonX and commonY are reused here for the freeze type and a cached size, not
                // for pixel offsets.
                commonX = newModel.getSplitFreezeType();
                int commonStartRow     = getRegionStartRow(0);
                int commonStartColumn  = getRegionStartColumn(0);
                commonY = getCachedSize(0);
                int commonW = getCachedOffset(0);

                int wantStartRow = newModel.getActiveRow(0);
                int wantStartCol = newModel.getActiveColumn(0);

                // With freeze type 3, focus falls back to region 0 when the wanted cell is region
                // 0's own start cell, lies before its start row or column, or lies past its cached
                // size or offset; otherwise region 3 takes focus.
                if (commonX == 3 && (wantStartRow == commonStartRow
                        && wantStartCol == commonStartColumn
                        || wantStartRow < commonStartRow
                        || wantStartCol < commonStartColumn
                        || wantStartRow > commonY
                        || wantStartCol > commonW))
                    newModel.setFocusOwner(0);
                else
                    newModel.setFocusOwner(3);

                // Freeze type 12 overrides the choice above by quadrant. With activeRow 10 and
                // activeColumn 4, cell (3,7) goes to region 1 and cell (12,2) goes to region 2.
                if (commonX == 12) {
                    if (wantStartRow < activeRow) {
                        if (wantStartCol < activeColumn)
                            newModel.setFocusOwner(0);
                        else
                            newModel.setFocusOwner(1);
                    } else if (wantStartRow >= activeRow) {
                        if (wantStartCol < activeColumn)
                            newModel.setFocusOwner(2);
                        else
                            newModel.setFocusOwner(3);
                    }
                }

                Vector<BasicRange> anchors;
                commonStartRow      = viewModels[0].getStartRow();
                commonStartColumn   = viewModels[0].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(0, anchors);
                newModel.setActiveCell(0,
                    commonStartRow, commonStartColumn);

                commonStartRow      = viewModels[1].getStartRow();
                commonStartColumn   = viewModels[1].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(1, anchors);
                newModel.setActiveCell(1,
                    commonStartRow, commonStartColumn);

                commonStartRow      = viewModels[2].getStartRow();
                commonStartColumn   = viewModels[2].getStartColumn();
                anchors = new Vector<BasicRange>();
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(2, anchors);
                newModel.setActiveCell(2,
                    commonStartRow, commonStartColumn);

                anchors = new Vector<BasicRange>();
                commonStartRow      = activeRow;
                commonStartColumn   = activeColumn;
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(3, anchors);
                newModel.setActiveCell(3,
                    commonStartRow, commonStartColumn);

                // The focus owner's selection is written last, so the wanted cell replaces the
                // start-cell anchor that was just given to that region.
                commonY = newModel.getFocusOwner();
                anchors = new Vector<BasicRange>();
                commonStartRow      = wantStartRow;
                commonStartColumn   = wantStartCol;
                anchors.add(new BasicRange(commonStartRow, commonStartColumn,
                    commonStartRow, commonStartColumn));

                newModel.setSelectVector(commonY, anchors);
                newModel.setActiveCell(commonY, commonStartRow, commonStartColumn);
            }

            // Region 3 takes its x and start column from region 1, and its y and start row from
            // region 2.
            newModel.setStartX(3, viewModels[1].getStartX());
            newModel.setStartY(3, viewModels[2].getStartY());
            newModel.setStartRow(3, viewModels[2].getStartRow());
            newModel.setStartColumn(3, viewModels[1].getStartColumn());
        }
    }
    
    
}
