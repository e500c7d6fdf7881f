/*
 * Paints two thin thumbs, a horizontal one along the bottom and a vertical one at the right edge
 * of the visible rectangle, sized and placed from the zoomed content size and the scroll offsets.
 * A single shared instance keeps the last computed geometry in its fields, and each draw
 * overwrites them.
 */
package emo.wp.action;

import android.graphics.Canvas;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ebeans.Theme;
import emo.main.MainTool;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.wp.layout.ObjectFactory;

import unnamed.CompositeFactory;
import unnamed.Composite;

public class ScrollIndicator {
   private static ScrollIndicator instance = new ScrollIndicator();
   private int x;
   private int y;
   private int w;
   private int h;
   int margin = 5;

   public static ScrollIndicator getInstance() {
      return instance;
   }

   /**
    * Draws both thumbs only while the touch handler reports the scroll bars as visible (its
    * timed flag: hidden again, with a redraw, one second after it is set).
    */
   public void drawScrollBars(WpEditView view, Canvas canvas, boolean flag) {
      if(view.getViewState().getTouchHandler().isMagnifierVisible()) {
         float zoom = view.getZoom();
         DecoratedGraphics g = ObjectFactory.getFont(MainTool.getContext(), canvas);
         Color oldColor = g.getColor();
         g.setColor(Color.darkGray);
         Rectangle visibleRect = view.getVisibleRect();
         float wordWidth = view.getWordWidth() * zoom;
         float wordHeight = view.getWordHeight() * zoom;
         float scrollX = view.getScrollX();
         // The vertical offset is held at 5 or more, while a negative horizontal offset is clamped
         // to 0.
         float scrollY = Math.max(view.getScrollY(), 5.0F);
         float clampedScrollX = Math.max(scrollX, 0.0F);
         // Thumb length is proportional to the visible part of the content.
         this.w = (int)(visibleRect.width * visibleRect.width / wordWidth);
         this.w = Math.max(this.w, 10);
         this.w = Math.min(this.w, visibleRect.width - 20);
         this.h = (int)(visibleRect.height * visibleRect.height / wordHeight);
         this.h = Math.max(this.h, 10);
         this.h = Math.min(this.h, visibleRect.height - 20);
         // Thumb position is the scroll offset plus that offset scaled by visible/content. With
         // width 400, content 1000 and scrollX 300, this gives w 160 and x 300 + 120 = 420, in
         // content coordinates.
         this.x = (int)(visibleRect.width / wordWidth * clampedScrollX);
         this.x = Math.max((int)clampedScrollX + this.x, this.margin);
         // Near the far end the thumb is pulled back 10 pixels, but never past the margin.
         if(this.x + this.w > wordWidth - 10.0F) {
            this.x -= 10;
            this.x = Math.max(this.x, this.margin);
         }

         this.y = (int)(visibleRect.height / wordHeight * scrollY);
         this.y = Math.max((int)scrollY + this.y, this.margin);
         if(this.y + this.h > wordHeight - 5.0F) {
            this.y -= 5;
            this.y = Math.max(this.y, this.margin);
         }

         Composite oldComposite = g.getComposite();
         int alpha = Theme.overlayColor.getAlpha();
         // A non-opaque overlay colour makes the thumbs translucent, using its alpha as a
         // fraction. The old composite and colour are restored afterwards.
         if(alpha != 255) {
            g.setComposite(CompositeFactory.create(3, alpha / 255.0F));
         }

         g.fillRoundRect(this.x, visibleRect.y + visibleRect.height - 8, this.w, 5, 3, 3);
         g.fillRoundRect(visibleRect.x + visibleRect.width - 10, this.y, 5, this.h, 3, 3);
         g.setComposite(oldComposite);
         g.setColor(oldColor);
         g.dispose();
      }

   }
}
