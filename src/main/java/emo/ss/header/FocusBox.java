/*
 * Implements a rectangular box in the sheet header that paints itself with a gradient and a gray
 * border and claims touches that fall outside two regions split by an anchor point. A down touch
 * in the claimed area clears any selection, switches the sheet's focus flag, and commits cell
 * editing while the box is inactive. Call release last, because it nulls the sheet, bounds and
 * anchor that the other methods use.
 */
package emo.ss.header;

import android.view.MotionEvent;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.chart.palette.GradientPaint;
import emo.ss.layout.SheetSelectionState;
import emo.ss.view.SheetView;
import emo.text.font.DecoratedGraphics;

public class FocusBox
{
  protected static Color lightColor = new Color(243, 244, 246);
  protected static Color darkColor = new Color(171, 175, 187);
  
  protected static Color[] gradientColors = { lightColor, darkColor };
  private Rectangle bounds = new Rectangle(0, 0, 0, 0);
  private Point anchor = new Point(0, 0);
  private boolean active = false;
  private boolean enabled = true;
  private SheetView sheet;
  
  public FocusBox(SheetView sheet)
  {
    this.sheet = sheet;
  }
  
  private void handleClick(MotionEvent e)
  {
    e.getMetaState();
    // No action at all while a selection is in progress.
    if (SheetSelectionState.isInSelection()) {
      return;
    }
    boolean selected = sheet.getMediatorComponent().isSelected();
    if (selected) {
      sheet.getMediator().deSelectAll();
    }
    // When something was selected, it is deselected and focus is set false; otherwise focus is set
    // true.
    sheet.setGainFocus(!selected);
    if (active) {
      return;
    }
    sheet.commitEditing(false, false);
  }
  
  // Tests the point against the regions split by the anchor, scaled down when zoomed out
  private boolean isOutsideBounds(int x, int y)
  {
    int fx = this.anchor.x;
    int fy = this.anchor.y;
    if (this.sheet != null)
    {
      float zoom = sheet.getZoom();
      if (zoom < 1.0F)
      {
        // Adding 0.5 before truncating rounds to the nearest integer: anchor.x 40 at zoom 0.5
        // gives 20.5, which becomes 20.
        fx = (int)(this.anchor.x * zoom + 0.5D);
        fy = (int)(this.anchor.y * zoom + 0.5D);
      }
    }
    // Returns false only strictly inside the top-right region (fx<x<width, 0<y<fy) or the
    // bottom-left region (0<x<fx, fy<y<height); with anchor (40,20) and bounds 100x60, point
    // (60,10) gives false and (10,10) gives true.
    return ((x <= fx) || (x >= this.bounds.width) || (y <= 0) || (y >= fy)) && ((x <= 0) || (x >= fx) || (y <= fy) || (y >= this.bounds.height));
  }

  public Rectangle getBounds()
  {
    return this.bounds;
  }
  
  public void setBounds(int x, int y, int width, int height)
  {
    this.bounds.x = x;
    this.bounds.y = y;
    this.bounds.width = width;
    this.bounds.height = height;
  }
  
  public void draw(DecoratedGraphics g)
  {
    GradientPaint backPaint = new GradientPaint(2, 0, this.bounds, new float[] { 1.0F }, gradientColors);
    
    g.setPaint(backPaint);
    g.fill(this.bounds);
    
    g.setColor(Color.GRAY);
    g.drawLine(this.bounds.x, this.bounds.y, this.bounds.x + this.bounds.width, this.bounds.y);
    g.drawLine(this.bounds.x, this.bounds.y, this.bounds.x, this.bounds.y + this.bounds.height);
    // The bottom and right edges are drawn one pixel in, so they stay inside the filled area.
    g.drawLine(this.bounds.x, this.bounds.y + this.bounds.height - 1, this.bounds.x + this.bounds.width, this.bounds.y + this.bounds.height - 1);
    g.drawLine(this.bounds.x + this.bounds.width - 1, this.bounds.y, this.bounds.x + this.bounds.width - 1, this.bounds.y + this.bounds.height);
  }
  
  public void setActive(boolean active)
  {
    this.active = active;
  }
  
  public boolean hitTest(int x, int y)
  {
    // Both flag bits 0x100 and 0x200 must be clear, and the point must lie strictly between
    // bounds.x/y and width/height.
    return ((this.sheet.getRCRangeFlag() & 0x100) == 0) && (
      (this.sheet.getRCRangeFlag() & 0x200) == 0) && (x > this.bounds.x) && (y > this.bounds.y) && (x < this.bounds.width) && (y < this.bounds.height);
  }
  
  public boolean dispatchTouch(MotionEvent e, int x, int y)
  {
    boolean dispatch = false;
    int action = e.getAction();
    if (isOutsideBounds(x, y))
    {
      // Every action in the claimed area is reported as consumed, but only action 0 (ACTION_DOWN)
      // triggers the click handling.
      dispatch = true;
      switch (action)
      {
      case 0: 
        handleClick(e);
        break;
      default:
        break;
      }
      
    }
    return dispatch;
  }
  
  public void repaintBounds()
  {
    this.sheet.onCellsSelected(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
  }
  
  public void updateActive(boolean active)
  {
    // Unlike setActive, this redraws the sheet, and only when the value actually changes.
    if (this.active != active)
    {
      this.active = active;
      this.sheet.invalidate();
    }
  }
  
  public void setEnabled(boolean enable)
  {
    if (this.enabled != enable) {
      this.enabled = enable;
    }
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public void release()
  {
    this.anchor = null;
    this.sheet = null;
    this.bounds = null;
  }
}
