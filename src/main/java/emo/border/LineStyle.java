/*
 * Paints a border line as one of four shapes: a horizontal bar, a vertical bar, or a diagonal
 * running down or up across a box. paint and paintWithStyle size the pixel buffers. paintDirection
 * then scales the geometry and either builds a scaled StrokeStyle or rounds the dash and gap
 * widths to whole pixels, and hands the result to the horizontal, vertical or rotated drawer.
 * Without a stroke, the dash widths become parallel bands separated by gaps, filled with one
 * color, with a bitmap paint for kinds 17 to 19, or with several colors for kinds 20 and 21. The
 * pixel buffers and the bounds rectangle are scratch state reused by every paint on an instance.
 */
package emo.border;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.ss.model.format.BasicSup;
import emo.text.font.DecoratedGraphics;
import emo.ebeans.Theme;

import unnamed.BitmapPaint;
import unnamed.GraphicsState;
import unnamed.RenderingHints;
import unnamed.Paint2;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Instances are mutable and reused: configure or setSegments, setKind and setColors set a line up,
 * and reset returns it to its constructed state.
 */
public class LineStyle implements Cloneable {
   /**
    * Single paint color; null paints with Theme.shadowColor, and render mode 2 paints black
    * instead.
    */
   private Color color;
   /**
    * Unscaled band widths; gaps[i] separates dashes[i] from dashes[i + 1], so band painting needs
    * at least dashes.length - 1 gap entries.
    */
   private float[] dashes;
   private float[] gaps;
   /**
    * When set, painting draws one dashed line with this stroke instead of filling bands.
    */
   private StrokeStyle stroke;
   /**
    * Selects the fill: kinds 17 to 19 use a bitmap from ArrowIcons, 20 and 21 use the colors
    * array, and all other kinds, 22 and above included, fill solid bands.
    */
   private int kind;
   /**
    * Used by fillDashBlocks: index 0 paints the first dash, and index 2 paints every later dash;
    * for kinds 20 and 21 index 1 paints every gap. Three entries are needed once there is more
    * than one dash.
    */
   private Color[] colors;
   /**
    * Pixel widths of dashes and gaps, rewritten by paintDirection at each paint's scale.
    */
   private int[] dashPixels;
   private int[] gapPixels;
   /**
    * Scratch rectangle for clip intersection in the stroked drawers, reused instead of being
    * allocated per paint.
    */
   private Rectangle bounds;
   /**
    * Sum of the stroke's dash array, added to by configure.
    */
   private float strokeTotal;
   /**
    * Unscaled sum of all dash and gap widths, kept by setSegments and compared by equals.
    */
   protected float totalLength;
   /**
    * Direction used by paint: 0 horizontal, 1 vertical, 2 diagonal down, 3 diagonal up.
    */
   private int style;
   private float width;

   public LineStyle() {
      this.bounds = new Rectangle();
   }

   /**
    * Draws along the diagonal from (x, y) to (x + width, y + length). It clips to that box, moves
    * the origin to (x, y), rotates by the diagonal's angle and draws a horizontal bar as long as
    * the diagonal. For width 30 and length 40 the bar is 50 long and the angle is atan(40 / 30),
    * about 0.93 radians. A width of zero or less keeps the angle at 0.
    */
   private void drawRotatedBar(Graphics graphics, float x, float y, float width, float length, float thickness, int[] dashPx, int[] gapPx, StrokeStyle stroke, float strokeTotal, Shape2 clip) {
      float offset = (float)Math.sqrt((double)(width * width + length * length));
      double angle = 0.0;
      if (width > 0.0F) {
         angle = Math.atan((double)length / width);
      }

      // The clip is saved before it is narrowed to the box, so restoreClip can bring it back.
      GraphicsState.saveClip(graphics);
      graphics.clipRect((int)x, (int)y, (int)width, (int)length);
      Graphics2D graphics2D = (Graphics2D)graphics;
      AffineTransform at = graphics2D.getTransform();
      graphics2D.translate(x, y);
      graphics2D.rotate(angle);
      // Old hints are read before they are overwritten so they can be put back; a null old hint
      // leaves the new value in place.
      Object antOld = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIAS);
      Object ctOld = graphics2D.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIAS, RenderingHints.ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      // The bar is centred on the rotated axis by starting half its thickness above it, truncated,
      // so thickness 5 starts at -2.
      this.drawStrokedBar(graphics2D, 0.0F, (float)(-((int)(thickness / 2.0F))), offset, thickness, dashPx, gapPx, stroke, strokeTotal, graphics2D.getClip());
      if (antOld != null) {
         graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIAS, antOld);
      }

      if (ctOld != null) {
         graphics2D.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, ctOld);
      }

      // The caller's clip is set again after the transform is restored, so it applies under the
      // caller's own coordinates rather than the rotated ones.
      GraphicsState.restoreClip(graphics, clip);
      graphics2D.setTransform(at);
      GraphicsState.applyClip((Graphics2D)graphics, clip);
   }

   /**
    * Draws a horizontal bar whose thickness runs down from y over height pixels, either as one
    * stroke along its middle or as bands taken from dashPx and gapPx. clip is the clip to return
    * to. With none, the current clip is taken and then narrowed. A Rectangle clip is intersected
    * with the bar and set directly.
    */
   private void drawStrokedBar(Graphics graphics, float x, float y, float width, float height, int[] dashPx, int[] gapPx, StrokeStyle stroke, float strokeTotal, Shape2 clip) {
      DecoratedGraphics g = (DecoratedGraphics)graphics;
      // Render mode 2 paints black, otherwise the line color or Theme.shadowColor.
      if (g.getRenderMode() == 2) {
         g.setColor(Color.BLACK);
      } else {
         g.setColor(this.color == null ? Theme.shadowColor : this.color);
      }

      if (stroke != null) {
         GraphicsState.saveClip(graphics);
         Stroke old = g.getStroke();
         g.setStroke(stroke);
         if (clip == null) {
            clip = g.getClip();
            // Width comes from the truncated ends, so a bar ending where the next begins shares
            // its pixel edge. A zero height is raised to 1 so the clip is never empty.
            g.clipRect((int)x, (int)y, (int)(x + width) - (int)x, (int)height == 0 ? 1 : (int)height);
         } else if (clip instanceof Rectangle) {
            this.bounds.x = (int)x;
            this.bounds.y = (int)y;
            this.bounds.width = (int)(x + width) - (int)x;
            this.bounds.height = (int)height == 0 ? 1 : (int)height;
            BasicSup.intersection(this.bounds, (Rectangle)clip);
            GraphicsState.applyClip((Graphics2D)g, this.bounds);
         } else {
            g.clipRect((int)x, (int)y, (int)(x + width) - (int)x, (int)height == 0 ? 1 : (int)height);
         }

         // The line runs along the bar's middle row: height 5 puts it at y + 2, and heights 0 or 1
         // keep it at y.
         float stroker = y + (float)((int)height > 1 ? (int)(height / 2.0F) : 0);
         // The start x moves back to a multiple of strokeTotal, the dash pattern's length, so
         // dashes line up on one grid across bars, and the clip hides what lies before x. For x 25
         // and strokeTotal 10 the line starts at 20.
         g.drawLine((int)((float)((int)(x / strokeTotal)) * strokeTotal), (int)stroker, (int)(x + width), (int)stroker);
         GraphicsState.restoreClip(graphics, clip);
         g.setStroke(old);
      } else {
         int mode;
         // Kinds 22 and above fall through to solid bands.
         if (this.kind >= 22) {
            mode = 0;
         } else {
            mode = this.kind;
         }

         if (mode >= 20) {
            this.fillDashBlocks(graphics, x, y, width, dashPx, gapPx, false);
         } else if (mode >= 17) {
            int decoration = g instanceof DecoratedGraphics ? g.getRenderMode() : 0;
            // A non-zero render mode forces a black bitmap. height sets the bitmap size
            // across the bar.
            BitmapPaint cf = ArrowIcons.createIcon(this.kind, decoration == 0 ? (this.color == null ? Theme.shadowColor : this.color) : Color.black, false, height);
            Paint2 old = g.getPaint();
            g.setPaint(cf);
            AffineTransform ater = g.getTransform();
            // Bands are filled from the bar's corner in translated coordinates, and the transform
            // and paint are put back afterwards.
            g.translate((int)x, (int)y);
            if (dashPx != null && dashPx.length > 0) {
               g.fillRect(0, 0, (int)(x + width) - (int)x, dashPx[0]);
               int count = dashPx.length - 1;
               int index = 0;

               for(int i = 0; i < count; ++i) {
                  // Each later dash starts after the previous dash and its gap: dashPx {2, 1} with
                  // gapPx {3} fills rows 0 to 1, leaves 2 to 4 empty and fills row 5.
                  index += dashPx[i] + gapPx[i];
                  g.fillRect(0, index, (int)(x + width) - (int)x, dashPx[i + 1]);
               }
            }

            g.setTransform(ater);
            g.setPaint(old);
         } else if (dashPx != null && dashPx.length > 0) {
            // Plain kinds fill with the color set above, laying the bands out as in the bitmap
            // case.
            graphics.fillRect((int)x, (int)y, (int)(x + width) - (int)x, dashPx[0]);
            int count = dashPx.length - 1;
            int index = 0;

            for(int i = 0; i < count; ++i) {
               index += dashPx[i] + gapPx[i];
               graphics.fillRect((int)x, (int)y + index, (int)(x + width) - (int)x, dashPx[i + 1]);
            }
         }
      }

   }

   /**
    * Fills bands from the colors array, with vertical swapping the axes and width giving the run
    * length along the line. Kinds 20 and 21 also paint the gaps, so the bar is solid with colored
    * stripes. The colors field and the graphics color are both restored before returning.
    */
   private void fillDashBlocks(Graphics graphics, float x, float y, float width, int[] dashPx, int[] gapPx, boolean vertical) {
      Color oldColor = graphics.getColor();
      Color[] savedColors = this.colors;
      if (dashPx != null && dashPx.length > 0) {
         // Without a colors array nothing is drawn.
         if (this.colors == null) {
            return;
         }

         // Paints with an all-black copy of the colors array for this paint only.
         if (graphics instanceof DecoratedGraphics && ((DecoratedGraphics)graphics).getRenderMode() == 2) {
            this.colors = new Color[savedColors.length];
            for(int i = 0; i < this.colors.length; ++i) {
               this.colors[i] = Color.BLACK;
            }
         }

         int j;
         int k;
         int pl;
         // These kinds fill only the dashes, colors[0] for the first and colors[2] for the rest,
         // leaving gaps unpainted.
         if (this.kind != 20 && this.kind != 21) {
            if (!vertical) {
               graphics.setColor(this.colors[0] == null ? Theme.shadowColor : this.colors[0]);
               graphics.fillRect((int)x, (int)y, (int)(x + width) - (int)x, dashPx[0]);
               j = dashPx.length - 1;
               pl = 0;

               for(k = 0; k < j; ++k) {
                  graphics.setColor(this.colors[2] == null ? Theme.shadowColor : this.colors[2]);
                  pl += dashPx[k] + gapPx[k];
                  graphics.fillRect((int)x, (int)y + pl, (int)(x + width) - (int)x, dashPx[k + 1]);
               }
            } else {
               graphics.setColor(this.colors[0] == null ? Theme.shadowColor : this.colors[0]);
               graphics.fillRect((int)x, (int)y, dashPx[0], (int)(y + width) - (int)y);
               j = dashPx.length - 1;
               pl = 0;

               for(k = 0; k < j; ++k) {
                  graphics.setColor(this.colors[2] == null ? Theme.shadowColor : this.colors[2]);
                  pl += dashPx[k] + gapPx[k];
                  graphics.fillRect((int)x + pl, (int)y, dashPx[k + 1], (int)(y + width) - (int)y);
               }
            }
         } else if (!vertical) {
            graphics.setColor(this.colors[0] == null ? Theme.shadowColor : this.colors[0]);
            graphics.fillRect((int)x, (int)y, (int)(x + width) - (int)x, dashPx[0]);
            j = dashPx.length - 1;
            pl = 0;

            // pl advances past a dash to paint the gap with colors[1], then past the gap to paint
            // the next dash with colors[2]: dashPx {1, 1} with gapPx {2} paints row 0, then rows 1
            // to 2, then row 3.
            for(k = 0; k < j; ++k) {
               graphics.setColor(this.colors[1] == null ? Theme.shadowColor : this.colors[1]);
               pl += dashPx[k];
               graphics.fillRect((int)x, (int)y + pl, (int)(x + width) - (int)x, gapPx[k]);
               graphics.setColor(this.colors[2] == null ? Theme.shadowColor : this.colors[2]);
               pl += gapPx[k];
               graphics.fillRect((int)x, (int)y + pl, (int)(x + width) - (int)x, dashPx[k + 1]);
               graphics.setColor(oldColor);
            }
         } else {
            graphics.setColor(this.colors[0] == null ? Theme.shadowColor : this.colors[0]);
            graphics.fillRect((int)x, (int)y, dashPx[0], (int)(y + width) - (int)y);
            j = dashPx.length - 1;
            pl = 0;

            for(k = 0; k < j; ++k) {
               graphics.setColor(this.colors[1] == null ? Theme.shadowColor : this.colors[1]);
               pl += dashPx[k];
               graphics.fillRect((int)x + pl, (int)y, gapPx[k], (int)(y + width) - (int)y);
               graphics.setColor(this.colors[2] == null ? Theme.shadowColor : this.colors[2]);
               pl += gapPx[k];
               graphics.fillRect((int)x + pl, (int)y, dashPx[k + 1], (int)(y + width) - (int)y);
               graphics.setColor(oldColor);
            }
         }
      }

      // Puts back the caller's array, replacing the black copy when one was made.
      this.colors = savedColors;
      graphics.setColor(oldColor);
   }

   /**
    * Scales position and sizes, works out the line's pixel thickness, and dispatches on direction;
    * directions other than 0 to 3 draw nothing.
    */
   private void paintDirection(Graphics graphics, float x, float y, float width, float length, float scale, Shape2 clip, int direction) {
      float scaledWidth = width * scale;
      float scaledLength = length * scale;
      float scaledX = x * scale;
      float scaledY = y * scale;
      float thickness = 0.0F;
      StrokeStyle scaledStroke = null;
      float dashTotal = 0.0F;
      if (this.stroke != null) {
         // With a stroke, thickness is the scaled line width, at least 1, and each dash entry is
         // scaled with a floor of 1. dashTotal becomes the scaled pattern length used to align
         // dash starts.
         thickness = this.stroke.getLineWidth() * scale;
         if (thickness < 1.0F) {
            thickness = 1.0F;
         }

         float[] dashArray = this.stroke.getDashArray();
         for(int i = dashArray.length - 1; i >= 0; --i) {
            dashArray[i] *= scale;
            if (dashArray[i] < 1.0F) {
               dashArray[i] = 1.0F;
            }

            dashTotal += dashArray[i];
         }

         scaledStroke = new StrokeStyle(thickness, this.stroke.getEndCap(), this.stroke.getLineJoin(), this.stroke.getMiterLimit(), dashArray, this.stroke.getDashPhase());
      } else {
         if (this.dashes != null) {
            int count = this.dashes.length;
            for(int i = 0; i < count; ++i) {
               // Rounds to the nearest pixel, with a floor of 1 applied below: dash 1.2 at scale 2
               // gives (int) 2.9 = 2.
               this.dashPixels[i] = (int)(this.dashes[i] * scale + 0.5F);
               if (this.kind == 18) {
                  // this kind needs even widths of at least two pixels
                  if (this.dashPixels[i] / 2.0F != this.dashPixels[i] / 2) {
                     this.dashPixels[i]--;
                  }

                  if (this.dashPixels[i] < 2) {
                     this.dashPixels[i] = 2;
                  }
               }

               if (this.dashPixels[i] < 1) {
                  this.dashPixels[i] = 1;
               }

               // Without a stroke the thickness is the sum of all rounded dash and gap widths.
               thickness = this.dashPixels[i] + thickness;
            }
         }

         if (this.gaps != null) {
            int count = this.gaps.length;
            for(int i = 0; i < count; ++i) {
               this.gapPixels[i] = (int)(this.gaps[i] * scale + 0.5F);
               if (this.gapPixels[i] < 1) {
                  this.gapPixels[i] = 1;
               }

               thickness += (float)this.gapPixels[i];
            }
         }
      }

      // Horizontal bars run over the scaled width, vertical ones over the scaled length, and
      // diagonals use both as the sides of their box.
      if (direction == 0) {
         this.drawStrokedBar(graphics, scaledX, scaledY, scaledWidth, thickness, this.dashPixels, this.gapPixels, scaledStroke, dashTotal, clip);
      } else if (direction == 1) {
         this.drawStrokedBarVertical(graphics, scaledX, scaledY, scaledLength, thickness, this.dashPixels, this.gapPixels, scaledStroke, dashTotal, clip);
      } else if (direction == 2) {
         this.drawRotatedBar(graphics, scaledX, scaledY, scaledWidth, scaledLength, thickness, this.dashPixels, this.gapPixels, scaledStroke, dashTotal, clip);
      } else if (direction == 3) {
         this.drawRotatedBarReversed(graphics, scaledX, scaledY, scaledWidth, scaledLength, thickness, this.dashPixels, this.gapPixels, scaledStroke, dashTotal, clip);
      }
   }

   /**
    * Mirror of drawRotatedBar for the diagonal from (x, y + length) up to (x + width, y): the
    * origin moves to the bottom-left corner and the rotation is negative.
    */
   private void drawRotatedBarReversed(Graphics graphics, float x, float y, float width, float length, float thickness, int[] dashPx, int[] gapPx, StrokeStyle stroke, float strokeTotal, Shape2 clip) {
      float offset = (float)Math.sqrt((double)(width * width + length * length));
      double angle = 0.0;
      if (width > 0.0F) {
         angle = Math.atan((double)length / width);
      }

      GraphicsState.saveClip(graphics);
      graphics.clipRect((int)x, (int)y, (int)width, (int)length);
      Graphics2D graphics2D = (Graphics2D)graphics;
      AffineTransform at = graphics2D.getTransform();
      graphics2D.translate(x, y + length);
      graphics2D.rotate(-angle);
      Object antOld = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIAS);
      Object ctOld = graphics2D.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIAS, RenderingHints.ANTIALIAS_ON);
      graphics2D.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      this.drawStrokedBar(graphics, 0.0F, (float)(-((int)(thickness / 2.0F))), offset, thickness, dashPx, gapPx, stroke, strokeTotal, graphics2D.getClip());
      if (antOld != null) {
         graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIAS, antOld);
      }

      if (ctOld != null) {
         graphics2D.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, ctOld);
      }

      GraphicsState.restoreClip(graphics, clip);
      graphics2D.setTransform(at);
      GraphicsState.applyClip((Graphics2D)graphics, clip);
   }

   /**
    * Vertical twin of drawStrokedBar: height is the run length down the page and width the
    * thickness across it, with bands laid left to right.
    */
   private void drawStrokedBarVertical(Graphics graphics, float x, float y, float height, float width, int[] dashPx, int[] gapPx, StrokeStyle stroke, float strokeTotal, Shape2 clip) {
      DecoratedGraphics g = (DecoratedGraphics)graphics;
      if (g.getRenderMode() == 2) {
         g.setColor(Color.BLACK);
      } else {
         g.setColor(this.color == null ? Theme.shadowColor : this.color);
      }

      if (stroke != null) {
         GraphicsState.saveClip((Graphics)g);
         Stroke old = g.getStroke();
         g.setStroke(stroke);
         if (clip == null) {
            clip = g.getClip();
            g.clipRect((int)x, (int)y, (int)width == 0 ? 1 : (int)width, (int)(y + height) - (int)y);
         } else if (clip instanceof Rectangle) {
            this.bounds.x = (int)x;
            this.bounds.y = (int)y;
            this.bounds.width = (int)width == 0 ? 1 : (int)width;
            this.bounds.height = (int)(y + height) - (int)y;
            BasicSup.intersection(this.bounds, (Rectangle)clip);
            GraphicsState.applyClip((Graphics2D)g, this.bounds);
         } else {
            g.clipRect((int)x, (int)y, (int)width == 0 ? 1 : (int)width, (int)(y + height) - (int)y);
         }

         // The line runs down the bar's middle column, and its start y moves back to a multiple of
         // strokeTotal as in the horizontal case.
         float trocker = x + (float)((int)width > 1 ? (int)(width / 2.0F) : 0);
         g.drawLine((int)trocker, (int)((float)((int)(y / strokeTotal)) * strokeTotal), (int)trocker, (int)(y + height));
         GraphicsState.restoreClip((Graphics)g, (Object)clip);
         g.setStroke(old);
      } else {
         int mode;
         if (this.kind >= 22) {
            mode = 0;
         } else {
            mode = this.kind;
         }

         if (mode >= 20) {
            this.fillDashBlocks(graphics, x, y, height, dashPx, gapPx, true);
         } else if (mode >= 17) {
            int decoration = g instanceof DecoratedGraphics ? g.getRenderMode() : 0;
            // Passes true where the horizontal drawer passes false, with width as the size across
            // the bar.
            BitmapPaint cf = ArrowIcons.createIcon(this.kind, decoration == 0 ? (this.color == null ? Theme.shadowColor : this.color) : Color.black, true, width);
            Paint2 old = g.getPaint();
            g.setPaint(cf);
            AffineTransform ater = g.getTransform();
            g.translate((int)x, (int)y);
            if (dashPx != null && dashPx.length > 0) {
               g.fillRect(0, 0, dashPx[0], (int)(y + height) - (int)y);
               int count = dashPx.length - 1;
               int index = 0;

               for(int i = 0; i < count; ++i) {
                  index += dashPx[i] + gapPx[i];
                  g.fillRect(index, 0, dashPx[i + 1], (int)(y + height) - (int)y);
               }
            }

            g.setTransform(ater);
            g.setPaint(old);
         } else if (dashPx != null && dashPx.length > 0) {
            graphics.fillRect((int)x, (int)y, dashPx[0], (int)(y + height) - (int)y);
            int count = dashPx.length - 1;
            int index = 0;

            for(int i = 0; i < count; ++i) {
               index += dashPx[i] + gapPx[i];
               graphics.fillRect((int)x + index, (int)y, dashPx[i + 1], (int)(y + height) - (int)y);
            }
         }
      }

   }

   /**
    * Returns the line's pixel thickness at a scale. With a stroke it is the scaled width
    * truncated, at least 1. Otherwise each dash and gap is rounded to nearest with a floor of 1
    * and summed: dashes {1.2, 0.3} and gaps {0.5} at scale 2 give 2 + 1 + 1 = 4.
    */
   public float scaledLength(float scaleX) {
      int v = 1;
      if (this.stroke != null) {
         v = (int)(this.stroke.getLineWidth() * scaleX);
         if (v < 1) {
            v = 1;
         }
      } else {
         int i;
         int n;
         int p;
         v = 0;
         if (this.dashes != null) {
            i = this.dashes.length;

            for(n = 0; n < i; ++n) {
               p = (int)(this.dashes[n] * scaleX + 0.5F);
               if (p < 1) {
                  p = 1;
               }

               v += p;
            }
         }

         if (this.gaps != null) {
            i = this.gaps.length;

            for(n = 0; n < i; ++n) {
               p = (int)(this.gaps[n] * scaleX + 0.5F);
               if (p < 1) {
                  p = 1;
               }

               v += p;
            }
         }
      }

      return (float)v;
   }

   public Color getColor() {
      return this.color;
   }

   public void setStyle(int styleType) {
      this.style = styleType;
   }

   /**
    * Sets the band widths through setSegments, then the color and stroke. The stroke's dash sum is
    * added to strokeTotal rather than replacing it, so repeated calls accumulate until reset.
    */
   public void configure(Color colorStyle, float[] dashSets, float[] gapSets, StrokeStyle strokeStyle) {
      this.setSegments(dashSets, gapSets);
      this.color = colorStyle;
      this.stroke = strokeStyle;
      if (this.stroke != null) {
         float[] dashes = strokeStyle.getDashArray();

         for(int i = dashes.length - 1; i >= 0; --i) {
            this.strokeTotal += dashes[i];
         }
      }

   }

   /**
    * Paints in the direction stored by setStyle.
    */
   public void paint(Graphics graphics, float x, float y, float width, float length, float scale, Shape2 clip) {
      this.paintWithStyle(graphics, x, y, width, length, scale, clip, this.style);
   }

   /**
    * Paints in an explicit direction and restores the caller's graphics color afterwards, since
    * every drawer changes it.
    */
   public void paintWithStyle(Graphics graphics, float x, float y, float width, float length, float scale, Shape2 clip, int style) {
      Color oldColor = graphics.getColor();
      // Pixel buffers are allocated on the first paint and reused while their lengths match. reset() drops them.
      if (this.dashes != null && (this.dashPixels == null || this.dashPixels.length != this.dashes.length)) {
         this.dashPixels = new int[this.dashes.length];
      }

      if (this.gaps != null && (this.gapPixels == null || this.gapPixels.length != this.gaps.length)) {
         this.gapPixels = new int[this.gaps.length];
      }

      this.paintDirection(graphics, x, y, width, length, scale, clip, style);
      graphics.setColor(oldColor);
   }

   /**
    * Stores the arrays themselves, not copies, so later changes by the caller show when painting,
    * while totalLength keeps the sum taken here. Either array may be null and then adds nothing.
    */
   public void setSegments(float[] dashes, float[] gaps) {
      this.dashes = dashes;
      this.gaps = gaps;
      this.totalLength = 0.0F;
      if (this.dashes != null) {
         for(int i = this.dashes.length - 1; i >= 0; --i) {
            this.totalLength += this.dashes[i];
         }
      }

      if (this.gaps != null) {
         for(int i = this.gaps.length - 1; i >= 0; --i) {
            this.totalLength += this.gaps[i];
         }
      }

   }

   public void setColors(Color[] colors) {
      this.colors = colors;
   }

   /**
    * Returns how far the rounded pixel thickness exceeds the unrounded scaled thickness, with
    * scaledLength's per-entry rounding. Dash 0.2 at factor 1 rounds up to the floor of 1, giving 1
    * - 0.2 = 0.8. A stroke of width 1.5 gives 1 - 1.5 = -0.5.
    */
   public float scaledGap(float factor) {
      float gap = 0.0F;
      float length = 0.0F;
      float val;
      if (this.stroke != null) {
         val = this.stroke.getLineWidth() * factor;
         length = val;
         gap = (float)((int)val);
         if (gap < 1.0F) {
            gap = 1.0F;
         }
      } else {
         float visibleSum;
         int i;
         int n;
         float cv;
         float v;
         if (this.dashes != null) {
            i = this.dashes.length;
            visibleSum = 0.0F;

            for(n = 0; n < i; ++n) {
               cv = this.dashes[n] * factor;
               visibleSum += cv;
               v = (float)((int)(cv + 0.5F));
               if (v < 1.0F) {
                  v = 1.0F;
               }

               gap += v;
            }

            length += visibleSum;
         }

         if (this.gaps != null) {
            i = this.gaps.length;

            for(n = 0; n < i; ++n) {
               cv = this.gaps[n] * factor;
               length += cv;
               v = (float)((int)(cv + 0.5F));
               if (v < 1.0F) {
                  v = 1.0F;
               }

               gap += v;
            }
         }
      }

      val = gap - length;
      return val;
   }

   public void setKind(int kind) {
      this.kind = kind;
   }

   public Color[] getColors() {
      return this.colors;
   }

   public float[] getDashes() {
      return this.dashes;
   }

   /**
    * Shallow copy from Object.clone: the arrays, stroke and bounds scratch rectangle are shared
    * with the copy. Returns null if cloning throws.
    */
   @Override
   public Object clone() {
      Object copy = null;

      try {
         copy = super.clone();
      } catch (Exception e) {
      }

      return copy;
   }

   /**
    * 0 when no dashes are set.
    */
   public int getDashCount() {
      return this.dashes != null ? this.dashes.length : 0;
   }

   public float[] getGaps() {
      return this.gaps;
   }

   /**
    * Matches on kind, unscaled totalLength and the color's RGB only, so dash {2} with gap {1}
    * equals dash {1} with gap {2} of the same kind and color. Both colors must be non-null, so
    * lines without a color never compare equal, not even to themselves.
    */
   @Override
   public boolean equals(Object other) {
      boolean result = false;
      if (other != null && other instanceof LineStyle) {
         LineStyle ls = (LineStyle)other;
         result = this.kind == ls.kind && this.totalLength == ls.totalLength && this.color != null && ls.color != null && this.color.getRGB() == ls.color.getRGB();
      }

      return result;
   }

   public int getKind() {
      return this.kind;
   }

   /** The width the line was made with (BorderFactory), before any scaling. */
   public float getWidth() {
      return this.width;
   }

   void setWidth(float width) {
      this.width = width;
   }

   public float getTotalLength() {
      return this.totalLength;
   }

   /**
    * True with a StrokeStyle or, without one, for the bitmap kinds 17 to 19.
    */
   public boolean isStroked() {
      return this.stroke != null || this.stroke == null && this.kind > 16 && this.kind < 20;
   }

   /**
    * Returns every field to its constructed state, including a fresh bounds rectangle, so the next
    * paint reallocates the pixel buffers.
    */
   public void reset() {
      this.color = null;
      this.stroke = null;
      this.strokeTotal = 0.0F;
      this.dashes = null;
      this.gaps = null;
      this.totalLength = 0.0F;
      this.style = 0;
      this.kind = 0;
      this.width = 0.0F;
      this.colors = null;
      this.dashPixels = null;
      this.gapPixels = null;
      this.bounds = new Rectangle();
   }
}
