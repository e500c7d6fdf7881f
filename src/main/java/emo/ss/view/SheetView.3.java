package emo.ss.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import emo.sheet.Disposable;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.render.SheetPainter;
import emo.ss.selection.core.SelectionListener;
import emo.ss.selection.range.RangeSelectionListener;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable, SelectionListener, RangeSelectionListener, ActiveCellHost, ETableModelListener, TextListener
{
    /**
     * Paints region content and the region itself when a tile is repainted whole.
     */
    private SheetPainter overlayPainter;
    /**
     * Target of the whole-tile repaint. Its clip and translation are saved and restored around
     * that repaint.
     */
    private Canvas canvas;
    private DecoratedGraphics font;
    /**
     * While set, a forced computeTiledRects call on an unmoved tile leaves the tile as it is.
     */
    private boolean dirty;
    private Matrix matrix;
    public boolean busy = false;
    private SheetViewModel viewModel;

    /**
     * Dispatches on what: 1 calls scrollToCell and 2 calls selectRange, each with obj as an
     * Integer plus arg1 and arg2. An obj of another type throws ClassCastException, and a null obj
     * throws NullPointerException on unboxing. The no-argument Handler constructor binds to the
     * Looper of the creating thread, so this handler must be created on a thread that has one, and
     * every message runs on that thread.
     */
    class MessageHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
            case 1:
                scrollToCell(((Integer)message.obj).intValue(), message.arg1, message.arg2);
                break;

            case 2:
                selectRange(((Integer)message.obj).intValue(), message.arg1, message.arg2);
                break;

            default:
                // Any other what code fails loudly on the handler's thread instead of being
                // dropped.
                throw new RuntimeException("Unknown message " + message);
            }
        }
    }

    // Moves the tile to follow the view and repaints only the strips that became visible.
    // Returns {tileX, tileY, offsetX, offsetY, newViewX, newViewY}, or null without a region.
    private int[] computeTiledRects(Rect borderRect, Rect tileRect, RegionViewModel regionviewmodel, int tileX, int tileY, int offsetX, int offsetY, int shiftX,
            int shiftY, int originX, int originY, boolean force)
    {
        int result[];
        if(regionviewmodel == null)
        {
            // Without a region nothing is painted and the caller gets no positions at all.
            result = null;
        }
        else
        {
            int view_normal_x = this.viewModel.getViewX();
            int view_normal_y = this.viewModel.getViewY();
            // The view position in tile coordinates is the region's start plus the view model's
            // scroll plus the caller's shift. Every non-null result carries it, even when the tile
            // stays put.
            int newViewX = regionviewmodel.getStartX() + view_normal_x + shiftX;
            int newViewY = regionviewmodel.getStartY() + view_normal_y + shiftY;
            int borderW = borderRect.width();
            int borderH = borderRect.height();
            int unitW = tileRect.width();
            int unitH = tileRect.height();
            // The old tile is rebuilt at its current position only to test overlap with the new
            // tile.
            Rect oldTile = new Rect(tileRect);
            oldTile.offsetTo(tileX, tileY);
            // The tile is centred on the border area and never starts before the origin. Example:
            // unitW=1200, borderW=800, newViewX=1000, originX=0 gives 1000 - 200 = 800. If borderW
            // exceeds unitW the half-difference is negative, and the tile then starts to the right
            // of newViewX.
            int newTileX = Math.max(originX, newViewX - (unitW - borderW) / 2);
            int newTileY = Math.max(originY, newViewY - (unitH - borderH) / 2);
            int dx = newTileX - tileX;
            int dy = newTileY - tileY;
            // && binds tighter than ||, so this reads (force && !dirty) || moved. While dirty is
            // set, a forced call does not repaint unless the tile has moved. With neither
            // condition true, the old tile and offsets are returned unchanged.
            if(force && !this.dirty || dx != 0 || dy != 0)
            {
                Rect newTile = new Rect(tileRect);
                newTile.offsetTo(newTileX, newTileY);
                // Rect.intersects needs an overlap of positive area, so tiles that only share an
                // edge take the whole repaint. When they do overlap, |dx| < unitW and |dy| <
                // unitH. That bound is what lets each offset below be brought back into range with
                // a single modulo or a single added unit.
                if(!force && Rect.intersects(oldTile, newTile))
                {
                    // The tile buffer wraps in both directions. Sheet position tileX + u is held
                    // in buffer column (offsetX + u) mod unitW, and rows work the same way with
                    // offsetY and unitH. Moving the tile by dx only moves this seam by dx; no
                    // pixels are shifted, and only the strip that entered the tile is drawn.
                    // Example: unitW=1000, offsetX=700, dx=400 gives 1100, which the branch below
                    // folds to 100.
                    int newOffsetX = offsetX + dx;
                    int newOffsetY = offsetY + dy;
                    // The origin is expressed relative to the view model's scroll and handed
                    // unchanged to every drawRegion call. Example: originX=50, viewX=1000 gives
                    // -950.
                    int relOriginX = originX - view_normal_x;
                    int relOriginY = originY - view_normal_y;
                    // src and dst are reused by every piece below. Each piece sets all four edges
                    // of both before drawing, so no value carries over from the previous piece.
                    // src is in buffer coordinates (0..unitW, 0..unitH), and dst is in the same
                    // space as tileX and newTileX.
                    Rect src = new Rect();
                    Rect dst = new Rect();
                    // The four branches split on the signs of dx and dy. In each one, the exposed
                    // area is a column strip |dx| wide plus a row strip |dy| tall, cut into pieces
                    // wherever it crosses the buffer seam. A piece whose src is empty is skipped.
                    // That is how dx == 0 drops the column strip and dy == 0 drops the row strip.
                    if(dx >= 0 && dy >= 0)
                    {
                        // The seam column has not passed the buffer's right edge, so no horizontal
                        // wrap is needed.
                        if(newOffsetX < unitW)
                        {
                            if(newOffsetY < unitH)
                            {
                                // Worked case: unitW=unitH=1000, offsetX=200, offsetY=300, dx=100,
                                // dy=50 give newOffsetX=300 and newOffsetY=350. This piece is the
                                // new bottom row left of the seam: 700x50 taken from buffer column
                                // 300, drawn from newTileX to newTileX+700 just under the old
                                // tile.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The right column above the row seam: buffer columns
                                // offsetX..newOffsetX and rows newOffsetY..unitH. In the example
                                // this is 100x650 at the top of the new right edge.
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The right column rows that wrapped to the top of the buffer
                                // (rows 0..offsetY). In the example this is 100x300, which
                                // completes that column down to the old tile's bottom.
                                src.left = offsetX;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY + unitH - offsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row right of the seam, starting at buffer column 0.
                                // In the example this is 300x50 at newTileX+700. This piece also
                                // owns the new corner cell (columns offsetX..newOffsetX, rows
                                // offsetY..newOffsetY), which the two column pieces above leave
                                // out, so no pixel is drawn twice.
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                // newOffsetY reached unitH or more. Because dy < unitH, %= here
                                // equals subtracting unitH once. Example: offsetY=900, dy=300,
                                // unitH=1000 gives 1200, folded to 200.
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    // Once both offsets have wrapped, buffer cell (0,0) holds
                                    // logical position (unitW - newOffsetX, unitH - newOffsetY).
                                    // That is why dst starts there, and this piece is the far
                                    // corner of the new tile.
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Horizontal wrap: newOffsetX is at least unitW but below 2*unitW, so
                            // the modulo subtracts exactly one unitW. Example: 700 + 400 = 1100
                            // becomes 100.
                            newOffsetX %= unitW;
                            if(newOffsetY < unitH)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // After a positive wrap, newOffsetX < offsetX, so the column range
                                // runs from the new seam up to the old one.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = tileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else if(dx < 0 && dy >= 0)
                    {
                        // The seam did not cross buffer column 0.
                        if(newOffsetX >= 0)
                        {
                            if(newOffsetY < unitH)
                            {
                                // Worked case: unitW=unitH=1000, offsetX=300, offsetY=200,
                                // dx=-100, dy=50 give newOffsetX=200 and newOffsetY=250. This
                                // piece is the left column rows held in buffer rows 0..offsetY:
                                // 100x200 drawn at newTileY+750..newTileY+950.
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row right of the seam: buffer columns 0..200 in the
                                // example, drawn at newTileX+800..newTileX+1000.
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The bottom row left of the seam: buffer columns 200..1000 in the
                                // example. This piece includes the new bottom-left corner.
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                // The left column rows above the row seam: 100x750 in the example,
                                // drawn from newTileY down to newTileY+750.
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // newOffsetX went negative. Because |dx| < unitW, one added unitW
                            // brings it back into 0..unitW. Example: offsetX=100, dx=-300 gives
                            // -200, which becomes 800.
                            newOffsetX += unitW;
                            if(newOffsetY < unitH)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    // The column strip ends at tileX, the old tile's left edge,
                                    // since everything right of it is already in the buffer.
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY %= unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY + unitH;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else if(dx >= 0 && dy < 0)
                    {
                        if(newOffsetX < unitW)
                        {
                            // The seam did not cross buffer row 0.
                            if(newOffsetY >= 0)
                            {
                                // The new right column rows held in buffer rows 0..newOffsetY.
                                // They land at the bottom of the new tile's right edge.
                                src.left = offsetX;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                // newOffsetY went negative. Because |dy| < unitH, one added unitH
                                // is enough. Example: offsetY=100, dy=-300 gives -200, which
                                // becomes 800.
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Horizontal wrap while moving up. One modulo suffices for the same
                            // reason as in the downward case.
                            newOffsetX %= unitW;
                            if(newOffsetY >= 0)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = tileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = offsetY;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX + unitW;
                                    dst.top = tileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    else
                    {
                        // This branch is reached only with dx < 0 and dy < 0, because the three
                        // branches above take every other sign combination. The check states that
                        // assumption.
                        if(dx >= 0 || dy >= 0)
                        {
                            throw new IllegalStateException("dx=" + dx + "|dy=" + dy);
                        }
                        // The seam stayed inside the buffer horizontally, so the column strip left
                        // of tileX comes from buffer columns newOffsetX..offsetX.
                        if(newOffsetX >= 0)
                        {
                            if(newOffsetY >= 0)
                            {
                                // The left column rows below the row seam run down to newTileY +
                                // unitH. Rows above the seam follow in the pieces after this one.
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                        else
                        {
                            // Both strips moved past buffer column 0. Adding unitW once keeps
                            // newOffsetX in 0..unitW because |dx| < unitW.
                            newOffsetX += unitW;
                            if(newOffsetY >= 0)
                            {
                                src.left = 0;
                                src.top = 0;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = offsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = tileX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = offsetX;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = tileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                            else
                            {
                                newOffsetY += unitH;
                                src.left = 0;
                                src.top = 0;
                                src.right = newOffsetX;
                                src.bottom = offsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = tileY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = offsetY;
                                src.right = offsetX;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = tileY;
                                    dst.right = tileX;
                                    dst.bottom = tileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = 0;
                                src.right = unitW;
                                src.bottom = newOffsetY;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY + unitH - newOffsetY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = 0;
                                src.top = newOffsetY;
                                src.right = newOffsetX;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX + unitW - newOffsetX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                                src.left = newOffsetX;
                                src.top = newOffsetY;
                                src.right = unitW;
                                src.bottom = unitH;
                                if(!src.isEmpty())
                                {
                                    dst.left = newTileX;
                                    dst.top = newTileY;
                                    dst.right = newTileX + unitW - newOffsetX;
                                    dst.bottom = newTileY + unitH - newOffsetY;
                                    drawRegion(regionviewmodel, newTile, tileRect, src, dst, relOriginX, relOriginY, view_normal_x, view_normal_y);
                                }
                            }
                        }
                    }
                    // The moved seam is returned with the new tile position. Whatever the branch,
                    // both offsets end in 0..unitW and 0..unitH.
                    result = new int[] {
                        newTileX, newTileY, newOffsetX, newOffsetY, newViewX, newViewY
                    };
                }
                else
                {
                    // The new tile does not overlap the old one (or a repaint is forced): paint it whole.
                    this.canvas.save();
                    // The clip keeps the whole-tile paint inside tileRect whatever the
                    // translations below do. save() and restore() confine the clip and every
                    // translation to this repaint.
                    this.canvas.clipRect(tileRect);
                    // Translations accumulate. The total x shift before the content paint is
                    // tileRect.left - originX + (newViewX - newTileX) - shiftX. Example:
                    // tileRect.left=0, originX=0, newViewX=1000, newTileX=800, shiftX=0 gives 200.
                    this.canvas.translate(tileRect.left, tileRect.top);
                    this.canvas.translate(-originX, -originY);
                    this.canvas.translate(newViewX - newTileX, newViewY - newTileY);
                    this.canvas.translate(-shiftX, -shiftY);
                    // newTile was moved to (newTileX, newTileY) with tileRect's size, so startX
                    // and startY equal those values and newTileW and newTileH equal unitW and
                    // unitH.
                    int startX = newTile.left;
                    int startY = newTile.top;
                    int newTileW = newTile.width();
                    int newTileH = newTile.height();
                    // The content is painted first. paintRegion runs after the extra translate
                    // below, so on the canvas its output lies over the content.
                    this.overlayPainter.paintRegionContent(font, regionviewmodel, startX, startY, newTileW, newTileH);
                    // This adds view_normal_x - startX on top of the earlier shifts. It applies
                    // only to paintRegion.
                    this.canvas.translate(-startX + view_normal_x, -startY + view_normal_y);
                    this.overlayPainter.paintRegion(font, regionviewmodel, startX, startY);
                    // restore() must follow both paint calls. Moving it earlier would leave the
                    // clip or the shifts on the shared canvas for later drawing.
                    this.canvas.restore();
                    // A whole repaint lays the tile out from the buffer corner, so both offsets
                    // restart at 0.
                    result = new int[] {
                        newTileX, newTileY, 0, 0, newViewX, newViewY
                    };
                }
            }
            else
            {
                // The tile did not move, so its position and seam are kept. The view position is
                // still the new one, so the caller sees scrolling inside the tile.
                result = new int[] {
                    tileX, tileY, offsetX, offsetY, newViewX, newViewY
                };
            }
        }
        return result;
    }
}
