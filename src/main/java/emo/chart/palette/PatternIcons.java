/*
 * Draws small repeating pattern tiles (hatches, dots, stripes, checkers and solid fills) from a
 * foreground and a background color, and hands them out as BitmapPaint objects through createIcon.
 * createIcon fills in missing colors from Theme and, in grayscale mode, turns a grayscale index
 * into a builder code with toStyleCode. It then checks the static cache, keyed by PatternKey, and
 * only draws a new tile on a miss. Each drawing method makes a canvas, paints it, disposes the
 * graphics and wraps the canvas with a rectangle of the canvas's own size. Many builders have a
 * black-on-white shortcut that paints one flat gray instead of the pattern, and clearCache empties
 * the shared table.
 */
package emo.chart.palette;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ebeans.Theme;
import emo.ss.model.ShareObject;
import emo.text.font.TextFontCache;

import java.util.Hashtable;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Graphics2D;
import unnamed.PathBuilder;
import unnamed.StrokeStyle;

/**
 * Holds only static members: the pattern cache, its reusable lookup key and the factory methods,
 * so callers use it without creating instances.
 */
public class PatternIcons {
	// /// Pattern Icons
	
	public static Hashtable<PatternKey, BitmapPaint> cache=new Hashtable<PatternKey, BitmapPaint>();
	/**
	 * createIcon reuses this one key for every lookup, so a cache hit allocates nothing. Its
	 * fields are overwritten on each call, so an entry put into the table must get its own fresh
	 * PatternKey and never this object. Otherwise the stored key would change after insertion and
	 * its entry could no longer be found under its hash. The public cache table above is
	 * reassigned inside createIcon on every miss.
	 */
	static private PatternKey lookupKey=new PatternKey(Color.white,Color.black,0,false);
	
	/**
	 * Identifies a cached tile by four things: the foreground and background Color objects, the
	 * style code after any grayscale conversion, and the grayscale flag.
	 */
	static class PatternKey{
		private Color foreground;
		private Color background;
		private int style;
		private boolean grayscale;
		
		public PatternKey(Color fg,Color bg,int style,boolean grayscale) {
			this.foreground=fg;
			this.background=bg;
			this.style=style;
			this.grayscale=grayscale;
		}
		
		/**
		 * Overwrites all four fields in place. In this class only the shared lookup key is changed
		 * this way, because changing a key that already sits inside the Hashtable would strand its
		 * entry under the old hash.
		 */
		public void setValues(Color fg,Color bg,int style,boolean grayscale) {
			this.foreground=fg;
			this.background=bg;
			this.style=style;
			this.grayscale=grayscale;
		}
		@Override
		public boolean equals(Object o) {
			// Starts as a match and is cleared on any difference. The same object matches at once,
			// and any object that is not a PatternKey, null included, fails the instanceof test
			// and gives false.
			boolean result=true;
			if(o!=this) {
				if(o instanceof PatternKey) {
					PatternKey other=(PatternKey)o;
					// Colors are compared with != on references, not with equals. Two distinct
					// Color objects with the same RGB therefore make different keys, and a cache
					// hit needs the very same Color instances, such as shared constants, that
					// stored the entry.
					if(other.foreground!=this.foreground || other.background!=this.background || other.style!=this.style || other.grayscale!=this.grayscale) {
						result=false;
					}
				}else {
					result=false;
				}
			}
			return result;
		}
		@Override
		public int hashCode() {
			// The hash is built from getRGB, so colors with equal values hash alike even though
			// equals tells them apart. Foreground and background enter through XOR in the same
			// way, so swapping them gives the same hash and equals has to separate them. Both
			// colors must be non-null; createIcon replaces null colors before it builds a key. The
			// multiplications wrap silently on int overflow, which only mixes the bits.
			int hash=(foreground.getRGB()*1000)^(background.getRGB()*1000);
			hash=hash^(style*1000);
			// The flag adds the same 1000 that style 1 contributes, so keys can collide. With the
			// same colors, style 1 without grayscale gives 1000 and style 0 with grayscale gives 0
			// ^ 1000 = 1000, the same hash. The Hashtable then relies on equals to keep such keys
			// apart.
			hash=hash^((grayscale)?1000:0);
			return hash;
		}
	}
	
	/**
	 * Style code 4: an 8x8 tile with two short down-right strokes, from x 0 to 3 and from x 4 to
	 * 7, both in rows 0 to 3. Rows 4 to 7 stay background.
	 */
	public static BitmapPaint createDoubleDiagonal(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        // The background fill must come before the foreground marks; drawn the other way round, it
        // would cover them. Every two-color builder keeps this order, and some swap which color is
        // the base.
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(0,0,3,3);
        g.drawLine(4,0,7,3);
        // The graphics context is disposed once drawing is finished. No method in this class draws
        // on cImage again after it has been wrapped.
        g.dispose();
		// The rectangle matches the canvas size, 8 by 8. Every builder keeps these two sizes
		// equal, so a change to one must be made to the other.
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 12, the mirror image of createDoubleDiagonal: the same two strokes in the upper
     * half, but running down-left, from x 3 to 0 and from x 7 to 4.
     */
    public static BitmapPaint createDoubleDiagonalMirrored(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(3,0,0,3);
        g.drawLine(7,0,4,3);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 20: two horizontal dashes, one on row 2 across x 4 to 7 and one on row 6 across x
     * 1 to 4, so they are staggered between the right and left halves of the 8x8 tile.
     */
    public static BitmapPaint createHorizontalTicks(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(4,2,7,2);
        g.drawLine(1,6,4,6);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 28, the transpose of createHorizontalTicks: a vertical dash in column 2 over rows
     * 4 to 7, and one in column 6 over rows 1 to 4.
     */
    public static BitmapPaint createVerticalTicks(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(2,4,2,7);
        g.drawLine(6,1,6,4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 36: six foreground dots at fixed positions on an 8x8 tile. Each fillRect of size
     * 1 by 1 sets exactly one pixel.
     */
    public static BitmapPaint createDottedDiagonal(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(3,1,1,1);
        g.fillRect(1,2,1,1);
        g.fillRect(6,3,1,1);
        g.fillRect(2,4,1,1);
        g.fillRect(4,6,1,1);
        g.fillRect(7,7,1,1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 44: seven small foreground blocks on an 8x8 tile. The two 1x2 blocks in rows 0
     * and 1 sit on opposite side edges, at x 0 and x 7.
     */
    public static BitmapPaint createBlockPattern(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(0,0,1,2);
        g.fillRect(7,0,1,2);
        g.fillRect(4,1,2,2);
        g.fillRect(1,2,2,2);
        g.fillRect(5,4,2,2);
        g.fillRect(0,5,2,2);
        g.fillRect(3,6,2,2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 5: a 10x10 tile with two stacked peaks, each made of two lines meeting at x 5.
     * The upper peak runs from (0,5) up to (5,0) and down to (10,5); the lower one runs from
     * (0,10) to (5,5) to (10,10).
     */
    public static BitmapPaint createDiamondLines(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(10,10, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 10,10);
        g.setColor(fg);
        g.drawLine(0,5,5,0);
        g.drawLine(5,0,10,5);
        g.drawLine(0,10,5,5);
        g.drawLine(5,5,10,10);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,10,10);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 13: an 8x4 tile with three short diagonal segments that form a zigzag across rows
     * 1 to 3.
     */
    public static BitmapPaint createZigzag(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,4);
        g.setColor(fg);
        g.drawLine(1,2,2,3);
        g.drawLine(5,1,3,3);
        g.drawLine(8,3,6,1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 21: an odd-sized 9x9 tile. It has a down-left stroke in the upper-left corner,
     * another down-left stroke in the lower-right corner, and a down-right stroke through the
     * middle from (2,2) to (6,6).
     */
    public static BitmapPaint createDiagonalArrows(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(9,9, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 9,9);
        g.setColor(fg);

        g.drawLine(4,0,0,4);
        g.drawLine(4,9,9,4);
        g.drawLine(2,2,6,6);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,9,9);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 37: seven short line segments plus one single pixel at (7,0), scattered over an
     * 8x8 tile.
     */
    public static BitmapPaint createScatterLines(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(0,1,2,3);
        g.drawLine(5,0,2,3);
        g.drawLine(0,5,2,7);
        g.drawLine(8,1,3,6);
        g.drawLine(7,4,8,5);
        g.drawLine(5,6,7,8);
        g.drawLine(3,0,4,1);
        g.fillRect(7,0,1,1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 29: a 10x10 tile with full-width rules on rows 0 and 5. A vertical joint at x 2
     * links the two rules, and a second joint at x 8 runs below row 5, so the joints alternate
     * between the two courses.
     */
    public static BitmapPaint createTwoLineGrid(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(10,10, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 10,10);
        g.setColor(fg);
        g.drawLine(0,5,9,5);
        g.drawLine(0,0,9,0);
        g.drawLine(2,0,2,5);
        g.drawLine(8,5,8,9);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,10,10);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 6: two small three-pixel chevrons. One bends through (6,2) and points right; the
     * other bends through (1,5) and points left.
     */
    public static BitmapPaint createZigzagDots(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(5,1,6,2);
        g.drawLine(5,3,6,2);
        g.drawLine(1,5,2,4);
        g.drawLine(1,5,2,6);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 45: a cross on an 8x8 tile whose vertical bar is solid foreground and whose
     * horizontal bar is textured.
     */
    public static BitmapPaint createThickCross(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        // The width-4 stroke is never reset, so it applies to both bars that follow.
        g.setStroke(new StrokeStyle((float)4));
        g.drawLine(4,0,4,8);
        // The paint switches to the 2x2 diagonal tile from createLineIcon before the horizontal
        // bar is drawn, which gives that bar a hatch while the vertical bar stays flat. This tile
        // is built directly and does not go through the cache.
        g.setPaint(createLineIcon(fg, bg, false));
        g.drawLine(0,4,8,4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 30: nine small foreground rectangles, mostly single pixels, with one 1x3 run at x
     * 0, scattered over an 8x8 tile.
     */
    public static BitmapPaint createDotScatter(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(2,0,1,1);
        g.fillRect(5,0,1,1);
        g.fillRect(3,1,2,1);
        g.fillRect(5,2,2,1);
        g.fillRect(7,3,1,1);
        g.fillRect(0,4,1,3);
        g.fillRect(7,6,1,1);
        g.fillRect(1,7,1,1);
        g.fillRect(6,7,1,1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 14: the same two arms as createLargeCross, drawn with the stroke set up below
     * instead of the default one.
     */
    public static BitmapPaint createDashedCross(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        // This two-entry array of ones goes to the stroke together with width 1. Both arms of the
        // cross are drawn with that stroke.
        float[] f   = new float[2];
        f[0] =  1f;
        f[1] =  1f;
        g.setStroke(new StrokeStyle(1f,0,0,10f,f,0f));
        g.drawLine(4,0,4,8);
        g.drawLine(0,4,8,4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 22: eight single-pixel dots on an 8x8 tile, placed at the ends and diagonals
     * around the centre (4,4).
     */
    public static BitmapPaint createDotCross(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g =  cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(4,0,1,1);
        g.fillRect(4,8,1,1);
        g.fillRect(2,2,1,1);
        g.fillRect(6,2,1,1);
        g.fillRect(2,6,1,1);
        g.fillRect(6,6,1,1);
        g.fillRect(0,4,1,1);
        g.fillRect(8,4,1,1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 38: on a 4x4 tile it fills the whole top row, a 2x2 block at the left under it,
     * and a 2x2 block in the lower right. The three blocks do not overlap, so 4 + 4 + 4 = 12 of
     * the 16 pixels are foreground.
     */
    public static BitmapPaint createCornerBlock(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4,4);
        g.setColor(fg);
        g.fillRect(0,0,4,1);
        g.fillRect(0,1,2,2);
        g.fillRect(2,2,2,2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 46: twelve overlapping rectangles on an 8x8 tile, forming stepped blocks. Rows 2
     * and 3 are solid from x 0 to 4.
     */
    public static BitmapPaint createStepBlocks(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(1,0,3,1);
        g.fillRect(0,1,1,1);
        g.fillRect(3,1,2,1);
        g.fillRect(0,2,5,2);
        g.fillRect(5,0,3,1);
        g.fillRect(1,4,3,1);
        g.fillRect(7,4,3,1);
        g.fillRect(0,5,1,3);
        g.fillRect(4,5,1,3);
        g.fillRect(5,4,2,1);
        g.fillRect(7,5,1,3);
        g.fillRect(5,6,2,2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 7: a one-pixel cross through column 2 and row 2 of a 4x4 tile. createLargeCross
     * draws the same shape on a tile twice as large.
     */
    public static BitmapPaint createSmallCross(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4,4);
        g.setColor(fg);
        g.drawLine(2,0,2,4);
        g.drawLine(0,2,4,2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 15: the same cross as createSmallCross, but through column 4 and row 4 of an 8x8
     * tile, so the lines are twice as far apart.
     */
    public static BitmapPaint createLargeCross(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(4,0,4,8);
        g.drawLine(0,4,8,4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 23: the top-left and bottom-right 2x2 quarters of a 4x4 tile are foreground, so
     * half the pixels are foreground.
     */
    public static BitmapPaint createSmallCheckers(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4,4);
        g.setColor(fg);
        g.fillRect(0,0,2,2);
        g.fillRect(2,2,2,2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 31: the same checker layout as createSmallCheckers, with 4x4 quarters on an 8x8
     * tile.
     */
    public static BitmapPaint createLargeCheckers(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.fillRect(0,0,4,4);
        g.fillRect(4,4,4,4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }

    /**
     * Style code 39: both diagonals of an 8x8 tile, drawn corner to corner.
     */
    public static BitmapPaint createBigX(Color fg, Color bg) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8,8);
        g.setColor(fg);
        g.drawLine(0,0,8,8);
        g.drawLine(8,0,0,8);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 47: a filled diamond on a 7x7 tile. The path vertices sit at the half-pixel 3.5,
     * so each corner touches the middle of one edge. The diamond's area is half the square, 49 / 2
     * = 24.5 pixels.
     */
    public static BitmapPaint createDiamondShape(Color fg,Color bg){
        PathBuilder path=new PathBuilder();
        BitmapCanvas cImage = new BitmapCanvas(7,7, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 7,7);
        g.setColor(fg);
        path.moveTo((float)3.5,0);
        path.lineTo((float)7.0,(float)3.5);
        path.lineTo((float)3.5,(float)7.0);
        path.lineTo(0,(float)3.5);
        path.closePath();
        g.fill(path);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,7,7);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Maps a grayscale pattern index to the style index used by createIcon.
     * @param style grayscale pattern index
     * @return the style index, or -1 if the index is unknown
     */
    public static int toStyleCode(int style){
    	// Indices 0 to 60 map one-to-one onto codes 0 to 60. Index 0 gives a solid background and
    	// index 1 a solid foreground. For black on white, indices 2 to 24 reach builders that
    	// paint a single flat gray, which falls step by step from 243 at index 2 to 12 at index
    	// 24. For example, index 3 gives 8, and createSparseBar then fills with 230. Indices 25 to
    	// 60 take the remaining codes, those from 2 to 47 whose remainder by 8 is 2 to 7.
    	int result=-1;
    	switch (style) {
		case 0:
			result=48;
			break;
		case 1:
			result=49;
			break;
		case 2:
			result=0;
			break;
		case 3:
			result=8;
			break;
		case 4:
			result=50;
			break;
		case 5:
			result=51;
			break;
		case 6:
			result=16;
			break;
		case 7:
			result=24;
			break;
		case 8:
			result=32;
			break;
		case 9:
			result=52;
			break;
		case 10:
			result=53;
			break;
		case 11:
			result=40;
			break;
		case 12:
			result=54;
			break;
		case 13:
			result=1;
			break;
		case 14:
			result=55;
			break;
		case 15:
			result=9;
			break;
		case 16:
			result=56;
			break;
		case 17:
			result=57;
			break;
		case 18:
			result=17;
			break;
		case 19:
			result=25;
			break;
		case 20:
			result=33;
			break;
		case 21:
			result=58;
			break;
		case 22:
			result=59;
			break;
		case 23:
			result=41;
			break;
		case 24:
			result=60;
			break;
		case 25:
			result=2;
			break;
		case 26:
			result=10;
			break;
		case 27:
			result=18;
			break;
		case 28:
			result=26;
			break;
		case 29:
			result=34;
			break;
		case 30:
			result=42;
			break;
		case 31:
			result=3;
			break;
		case 32:
			result=11;
			break;
		case 33:
			result=19;
			break;
		case 34:
			result=27;
			break;
		case 35:
			result=35;
			break;
		case 36:
			result=43;
			break;
		case 37:
			result=4;
			break;
		case 38:
			result=12;
			break;
		case 39:
			result=28;
			break;
		case 40:
			result=20;
			break;
		case 41:
			result=36;
			break;
		case 42:
			result=44;
			break;
		case 43:
			result=5;
			break;
		case 44:
			result=13;
			break;
		case 45:
			result=21;
			break;
		case 46:
			result=29;
			break;
		case 47:
			result=37;
			break;
		case 48:
			result=45;
			break;
		case 49:
			result=6;
			break;
		case 50:
			result=14;
			break;
		case 51:
			result=22;
			break;
		case 52:
			result=30;
			break;
		case 53:
			result=38;
			break;
		case 54:
			result=46;
			break;
		case 55:
			result=7;
			break;
		case 56:
			result=15;
			break;
		case 57:
			result=23;
			break;
		case 58:
			result=31;
			break;
		case 59:
			result=39;
			break;
		case 60:
			result=47;
			break;
		}
    	// An index outside 0 to 60, negatives included, matches no case and returns -1.
    	// createIcon's switch sends -1 to its default branch.
    	return result;
    }
    
    /**
     * Colour mode: style is used as a builder code as it stands, with no grayscale conversion.
     */
    public static final BitmapPaint createIcon(int style, Color fg, Color bg) {
        return createIcon(style, fg, bg, false);
    }
    
    /**
     * The colors are resolved first, then the style is converted in grayscale mode, then the cache
     * is checked, and a tile is built and stored only on a miss. A hit returns the very object
     * stored earlier, so every caller with an equal key shares one BitmapPaint.
     */
    public static final BitmapPaint createIcon(int style, Color fg, Color bg,boolean grayscale) {
        // A null foreground becomes the theme shadow color before anything else, so the key's
        // hashCode never sees null.
        if (fg == null) {
            fg = Theme.shadowColor;
        }
        if(grayscale){
        	if(bg==null){
        		// In grayscale mode, index 0 with no background means no fill at all: null comes
        		// back before conversion, and nothing is cached. Any other index with a null
        		// background gets the theme background further down.
        		if(style==0){
        			return null;
        		}
        	}
        	// From here on, style is a builder code rather than a grayscale index, and the cache
        	// key records the converted code.
        	style=toStyleCode(style);
        }
        // This default is applied only after the grayscale check, so that check can still see the
        // caller's original null.
        if (bg == null) {
            bg = Theme.inverseTextColor;
        }
        // Only the shared key is changed for the lookup, and no new object is allocated.
        lookupKey.setValues(fg, bg, style, grayscale);
        BitmapPaint result=cache.get(lookupKey);
        if (result == null) {
        	// On a miss, the table is replaced by whatever TextFontCache.trimCache returns, before
        	// the new tile is built. The put below goes into that returned table.
        	cache=TextFontCache.trimCache(cache);
            // Codes 0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 40 and 41 pass the grayscale flag to
            // builders whose flat-gray shortcut needs that flag. Codes 50 to 60 call two-argument
            // builders whose shortcut needs only black on white. The remaining codes always draw
            // the pattern in the given colors.
            switch (style) {
            case 0: 
                result=createDotIcon(fg, bg, grayscale);
                break;
            case 1:
                result=createLineIcon(fg, bg, grayscale); 
                break;
            case 2:
                result=createBackSlash(fg, bg);
                break;
            case 3:
                result=createVerticalLine(fg, bg);
                break;
            case 4:
                result=createDoubleDiagonal(fg, bg);
                break;
            case 5:
                result=createDiamondLines(fg, bg);
                break;
            case 6:
                result=createZigzagDots(fg, bg);
                break;
            case 7:
                result=createSmallCross(fg, bg);
                break;
            case 8:
                result=createSparseBar(fg, bg, grayscale);
                break;
            case 9:
                result=createDiagonalTile(fg, bg, grayscale);
                break;
            case 10:
                result=createForwardSlash(fg, bg);
                break;
            case 11:
                result=createHorizontalLine(fg, bg);
                break;
            case 12:
                result=createDoubleDiagonalMirrored(fg, bg);
                break;
            case 13:
                result=createZigzag(fg, bg);
                break;
            case 14:
                result=createDashedCross(fg, bg);
                break;
            case 15:
                result=createLargeCross(fg, bg);
                break;
            case 16: 
                result=createDottedIcon(fg, bg, grayscale);
                break;
            case 17:
                result=createSplitTile(fg, bg, grayscale);
                break;
            case 18:
                result=createCrossedCorner(fg, bg);
                break;
            case 19:
                result=createVerticalPair(fg, bg);
                break;
            case 20:
                result=createHorizontalTicks(fg, bg);
                break;
            case 21:
                result=createDiagonalArrows(fg, bg);
                break;
            case 22:
                result=createDotCross(fg, bg);
                break;
            case 23:
                result=createSmallCheckers(fg, bg);
                break;
            case 24:
                result=createSmallBar(fg, bg, grayscale);
                break;
            case 25:
                result=createCornerTile(fg, bg, grayscale);
                break;
            case 26:
                result=createXCorner(fg, bg);
                break;
            case 27:
                result=createHorizontalPair(fg, bg);
                break;
            case 28:
                result=createVerticalTicks(fg, bg);
                break;
            case 29:
                result=createTwoLineGrid(fg, bg);
                break;
            case 30:
                result=createDotScatter(fg, bg);
                break;
            case 31:
                result=createLargeCheckers(fg, bg);
                break;
            case 32:
                result=createCrossedSmall(fg, bg, grayscale);    
                break;
            case 33:
                result=createNarrowBar(fg, bg, grayscale);
                break;
            case 34:
                result=createWideStripes(fg, bg);
                break;
            case 35:
                result=createVerticalBar(fg, bg);
                break;
            case 36:
                result=createDottedDiagonal(fg, bg);
                break;
            case 37:
                result=createScatterLines(fg, bg);
                break;
            case 38:
                result=createCornerBlock(fg, bg);
                break;
            case 39:
                result=createBigX(fg, bg);
                break;
            case 40:
                result=createDiagonalGrid(fg, bg, grayscale);
                break;
            case 41:
                result=createSpeckle(fg, bg, grayscale);
                break;
            case 42:
                result=createTripleStripes(fg, bg);
                break;
            case 43:
                result=createHorizontalBars(fg, bg);
                break;
            case 44:
                result=createBlockPattern(fg, bg);
                break;
            case 45:
                result=createThickCross(fg, bg);
                break;
            case 46:
                result=createStepBlocks(fg, bg);
                break;
            case 47:
                result=createDiamondShape(fg, bg);
                break;
            // Codes 48 and 49 use only one of the two colors, yet the key still holds both. So the
            // same solid tile can be stored more than once under different partner colors.
            case 48:
            	result=createSolidIcon(bg);
            	break;
            case 49:
            	result=createSolidIcon(fg);
            	break;
            case 50:
            	result=createBarIcon(fg, bg);
            	break;
            case 51:
            	result=createSparseBar(fg, bg);
            	break;
            case 52:
            	result=createSlashIcon(fg, bg);
            	break;
            case 53:
            	result=createCrossedSmall(fg, bg);
            	break;
            case 54:
            	result=createDiagonalGrid(fg, bg);
            	break;
            case 55:
            	result=createDiagonalTile(fg, bg);
            	break;
            case 56:
            	result=createSplitTile(fg, bg);
            	break;
            case 57:
            	result=createCornerTile(fg, bg);
            	break;
            case 58:
            	result=createSpeckle(fg, bg);
            	break;
            case 59:
            	result=createSpeckleSparse(fg, bg);
            	break;
            case 60:
            	result=createSpeckleSmall(fg, bg);
            	break;
            // An unknown code draws the dot tile in colour mode. In grayscale mode, which covers a
            // -1 from toStyleCode, result stays null.
            default:
                if(!grayscale){
                	result=createDotIcon(fg, bg,grayscale);
                }
                break;
            }
            // A null result is never stored, so each later call with the same unknown grayscale
            // index goes through the lookup again and again returns null.
            if(result!=null){
        		// A fresh key is needed because lookupKey is overwritten by the very next call.
        		// Storing lookupKey itself would let the entry's key change after insertion.
        		PatternKey temp=new PatternKey(fg, bg, style, grayscale);
        		cache.put(temp, result);
        	}
        }
        return result;
    }
    
    /**
     * Style codes 48 and 49: a 2x2 tile of one color, used for the background-only and
     * foreground-only fills.
     */
    public static BitmapPaint createSolidIcon(Color c){
    	BitmapCanvas cImage = new BitmapCanvas(2,2, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 2, 2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,2,2);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 50: on an 8x4 tile, two foreground dots at (1,1) and (5,3) over the background.
     * Black on white is replaced by a flat 224 gray that covers the whole tile and has no dots.
     */
    public static BitmapPaint createBarIcon(Color fg,Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,4, 2);
        Graphics2D g = cImage.createGraphics();
        // This test compares packed RGB values, so any Color object with exactly the black and
        // white values qualifies. That is unlike the reference comparison in PatternKey.equals.
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
            g.setColor(ShareObject.getColor(224, 224, 224));
            g.fillRect(0, 0, 8, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 8, 4);
            g.setColor(fg);
            g.fillRect(1,1,1,1);
            g.fillRect(5,3,1,1);	
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 0, and the colour-mode default: two dots on an 8x8 tile, 2 of its 64 pixels. The
     * 243 gray shortcut is taken only when grayscale is set as well as black on white.
     */
    public static BitmapPaint createDotIcon(Color fg, Color bg,boolean grayscale) {
        BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
            g.setColor(ShareObject.getColor(243, 243, 243));
            g.fillRect(0, 0, 8, 8);
        }else{
            g.setColor(bg);
            g.fillRect(0, 0, 8, 8);
            g.setColor(fg);
            g.fillRect(5,2,1,1);
            g.fillRect(1,6,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Drops every cached tile from the table currently held in cache; the next createIcon call for
     * any key draws its tile again.
     */
    public synchronized static void clearCache(){
    	cache.clear();
    }
    
    /**
     * Style code 51: the same two dots as the three-argument overload, but black on white becomes
     * a 217 gray without needing the grayscale flag.
     */
    public static BitmapPaint createSparseBar(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,4, 2);
        Graphics2D g=cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
            g.setColor(ShareObject.getColor(217, 217, 217));
            g.fillRect(0, 0, 8, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 8, 4);
            g.setColor(fg);
            g.fillRect(5,1,1,1);
            g.fillRect(1,3,1,1);	
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 8: two foreground dots at (5,1) and (1,3) on an 8x4 tile. The 230 gray shortcut
     * needs the grayscale flag as well as black on white.
     */
    public static BitmapPaint createSparseBar(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(8,4, 2);
        Graphics2D g=cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(230, 230, 230));
            g.fillRect(0, 0, 8, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 8, 4);
            g.setColor(fg);
            g.fillRect(5,1,1,1);
            g.fillRect(1,3,1,1);	
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Returns the 4x2 small-bar tile in colour mode, not the 4x4 tile that the three-argument
     * overload draws.
     */
    public static BitmapPaint createDottedIcon(Color fg, Color bg){
        return createSmallBar(fg,bg,false);
    }
    
    /**
     * Style code 16: a 4x4 tile with dots at (1,0) and (3,2), 2 of its 16 pixels. With the
     * grayscale flag, black on white becomes a 204 gray.
     */
    public static BitmapPaint createDottedIcon(Color fg, Color bg,boolean grayscale){
        BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(204, 204, 204));
            g.fillRect(0, 0, 4, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 4, 4);
            g.setColor(fg);
            g.fillRect(1,0,1,1);
            g.fillRect(3,2,1,1);	
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 52: the foreground is the base and the background is cut into it. Black on white
     * becomes a 166 gray without needing the flag.
     */
    public static BitmapPaint createSlashIcon(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB())
        {
        	g.setColor(ShareObject.getColor(166,166,166));
            g.fillRect(0, 0, 4,4);
        }
        else
        {
        	// Reverse order: the foreground floods the tile first, then background-colored
        	// diagonals and single pixels are drawn over it.
        	g.setColor(fg);
            g.fillRect(0,0,4,4);
            g.setColor(bg);
            g.drawLine(1,0,4,3);
            g.drawLine(0,1,3,4);
            g.fillRect(3,0,1,1);
            g.fillRect(0,3,1,1);
            g.fillRect(2,2,1,1);
        }
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		g.dispose();
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 24, also reached through the two-argument createDottedIcon: a 4x2 tile with dots
     * at (1,0) and (3,1). With the grayscale flag, black on white becomes a 192 gray.
     */
    public static BitmapPaint createSmallBar(Color fg, Color bg, boolean grayscale) {
    	BitmapCanvas cImage = new BitmapCanvas(4,2, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(192, 192, 192));
            g.fillRect(0, 0, 4, 2);
        }else{
            g.setColor(bg);
            g.fillRect(0, 0, 4, 2);
            g.setColor(fg);
            g.fillRect(1,0,1,1);
            g.fillRect(3,1,1,1);
        }
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,2);
		g.dispose();
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 53: a corner-to-corner diagonal, a shorter parallel diagonal from (0,2) and a dot
     * at (3,1). Black on white becomes a 160 gray without needing the flag.
     */
    public static BitmapPaint createCrossedSmall(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
       
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(160, 160, 160));
            g.fillRect(0, 0, 4, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 4, 4);
            g.setColor(fg);
            g.drawLine(0,0,4,4);
            g.drawLine(0,2,2,4);
            g.fillRect(3,1,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 32: one full diagonal plus dots at (3,1) and (1,3), which mirror each other
     * across that diagonal. With the grayscale flag, black on white becomes a 179 gray.
     */
    public static BitmapPaint createCrossedSmall(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
       
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(179, 179, 179));
            g.fillRect(0, 0, 4, 4);
        }else{
        	g.setColor(bg);
            g.fillRect(0, 0, 4, 4);
            g.setColor(fg);
            g.drawLine(0,0,4,4);
            g.fillRect(3,1,1,1);
            g.fillRect(1,3,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
     
    /**
     * Style code 54: a foreground base with seven background diagonals and pixels at (6,1) and
     * (2,5). Black on white becomes a 140 gray without needing the flag.
     */
    public static BitmapPaint createDiagonalGrid(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(140, 140, 140));
            g.fillRect(0, 0, 8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.drawLine(0,0,8,8);
            g.drawLine(2,0,8,6);
            g.drawLine(4,0,8,4);
            g.drawLine(6,0,8,2);
            g.fillRect(6,1,1,1);
            g.drawLine(0,2,6,8);
            g.drawLine(0,4,4,8);
            g.drawLine(0,6,2,8);
            g.fillRect(2,5,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 40: the same seven background diagonals as the two-argument overload, but with
     * its extra pixels at (6,3) and (2,7). With the grayscale flag, black on white becomes a 153
     * gray.
     */
    public static BitmapPaint createDiagonalGrid(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(153, 153, 153));
            g.fillRect(0, 0, 8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.drawLine(0,0,8,8);
            g.drawLine(2,0,8,6);
            g.drawLine(4,0,8,4);
            g.drawLine(6,0,8,2);
            g.drawLine(0,2,6,8);
            g.drawLine(0,4,4,8);
            g.drawLine(0,6,2,8);
            g.fillRect(6,3,1,1);
            g.fillRect(2,7,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Colour-mode shortcut; createThickCross calls the three-argument form directly with the same
     * false flag.
     */
    public static BitmapPaint createLineIcon(Color fg, Color bg){
        return createLineIcon(fg,bg,false);
    }
    
    /**
     * Style code 1: a 2x2 tile with one diagonal. With the grayscale flag, black on white becomes
     * a 128 gray.
     */
    public static BitmapPaint createLineIcon(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(2,2, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()){
        	g.setColor(ShareObject.getColor(128, 128, 128));
            g.fillRect(0, 0, 2, 2);
        }else{
            g.setColor(bg);
            g.fillRect(0, 0, 2,2);
            g.setColor(fg);
            g.drawLine(0,0,2,2);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,2,2);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 55: the same 2x2 diagonal as createLineIcon, but black on white becomes a 115
     * gray without needing the flag.
     */
    public static BitmapPaint createDiagonalTile(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(2,2, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(115, 115, 115));
            g.fillRect(0, 0, 2,2);
        }else{
            g.setColor(bg);
            g.fillRect(0, 0, 2,2);
            g.setColor(fg);
            g.drawLine(0,0,2,2);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,2,2);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 9: unlike its two-argument overload, this is a 4x4 tile with a foreground base,
     * three background pixels and a background diagonal from (0,1). With the grayscale flag, black
     * on white becomes a 102 gray.
     */
    public static BitmapPaint createDiagonalTile(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(102, 102, 102));
            g.fillRect(0, 0, 4,4);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,4,4);
            g.setColor(bg);
            g.fillRect(1,0,1,1);
            g.fillRect(3,0,1,1);
            g.fillRect(3,2,1,1);
            g.drawLine(0,1,3,4);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 56: a 4x4 foreground base with a background diagonal and background pixels at
     * (3,1) and (1,3). Black on white becomes a 96 gray without needing the flag.
     */
    public static BitmapPaint createSplitTile(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(96, 96, 96));
            g.fillRect(0, 0, 4,4);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,4,4);
            g.setColor(bg);
            g.fillRect(3,1,1,1);
            g.fillRect(1,3,1,1);
            g.drawLine(0,0,4,4);
        }
        g.dispose();
		// Rectangle here is the imported com.android.java.awt class, the same type the other
		// builders write out in full, and it has the canvas size.
		BitmapPaint pattern = new BitmapPaint(cImage,new Rectangle(0,0,4,4));
        return pattern;
    }
    
    /**
     * Style code 17, also reached through the two-argument createNarrowBar: a 4x2 foreground tile
     * with background pixels at (3,0) and (1,1), so 6 of its 8 pixels stay foreground. With the
     * grayscale flag, black on white becomes a 76 gray.
     */
    public static BitmapPaint createSplitTile(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage=new BitmapCanvas(4,2, 2);
        Graphics2D g=cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(76, 76, 76));
            g.fillRect(0, 0,4,2);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,4,2);
            g.setColor(bg);
            g.fillRect(3,0,1,1);
            g.fillRect(1,1,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,2);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 57: a foreground base cut by two background diagonals and two single pixels.
     * Black on white becomes an 89 gray without needing the flag.
     */
    public static BitmapPaint createCornerTile(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(89, 89, 89));
            g.fillRect(0, 0,4,4);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,4,4);
            g.setColor(bg);
            g.drawLine(2,0,4,2);
            g.drawLine(0,2,2,4);
            g.fillRect(1,1,1,1);
            g.fillRect(3,3,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 25: a 4x4 foreground tile with background pixels at (3,1) and (1,3), leaving 14
     * of 16 pixels foreground. With the grayscale flag, black on white becomes a 64 gray.
     */
    public static BitmapPaint createCornerTile(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(4,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(64, 64, 64));
            g.fillRect(0, 0,4,4);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,4,4);
            g.setColor(bg);
            g.fillRect(3,1,1,1);
            g.fillRect(1,3,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,4,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Returns the 4x2 split tile in colour mode, not the 8x4 tile that the three-argument overload
     * draws.
     */
    public static BitmapPaint createNarrowBar(Color fg, Color bg){
        return createSplitTile(fg,bg,false);
    }
    
    /**
     * Style code 33: an 8x4 foreground tile with two background pixels, leaving 30 of 32 pixels
     * foreground. With the grayscale flag, black on white becomes a 51 gray.
     */
    public static BitmapPaint createNarrowBar(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(8,4, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(51, 51, 51));
            g.fillRect(0, 0,8,4);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,4);
            g.setColor(bg);
            g.fillRect(0,1,1,1);
            g.fillRect(4,3,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,4);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 58: an 8x8 foreground tile with four background pixels stepping down-right by
     * two, leaving 60 of 64 pixels foreground. Black on white becomes a 38 gray without needing
     * the flag.
     */
    public static BitmapPaint createSpeckle(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(38, 38, 38));
            g.fillRect(0, 0,8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.fillRect(1,0,1,1);
            g.fillRect(3,2,1,1);
            g.fillRect(5,4,1,1);
            g.fillRect(7,6,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 41: an 8x8 foreground tile with only two background pixels, leaving 62 of 64
     * pixels foreground. With the grayscale flag, black on white becomes a 25 gray.
     */
    public static BitmapPaint createSpeckle(Color fg, Color bg, boolean grayscale){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(grayscale && fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(25, 25, 25));
            g.fillRect(0, 0,8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.fillRect(5,0,1,1);
            g.fillRect(1,4,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 59: like createSpeckle with four background pixels, at shifted positions. Black
     * on white becomes a 32 gray without needing the flag.
     */
    public static BitmapPaint createSpeckleSparse(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(32, 32, 32));
            g.fillRect(0, 0,8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.fillRect(3,0,1,1);
            g.fillRect(5,2,1,1);
            g.fillRect(7,4,1,1);
            g.fillRect(1,6,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    /**
     * Style code 60: an 8x8 foreground tile with background pixels at (6,2) and (2,6). Black on
     * white becomes a 12 gray without needing the flag.
     */
    public static BitmapPaint createSpeckleSmall(Color fg, Color bg){
    	BitmapCanvas cImage = new BitmapCanvas(8,8, 2);
        Graphics2D g = cImage.createGraphics();
        if(fg.getRGB()==Color.black.getRGB() && bg.getRGB()==Color.white.getRGB()) {
        	g.setColor(ShareObject.getColor(12, 12, 12));
            g.fillRect(0, 0,8,8);
        }else{
            g.setColor(fg);
            g.fillRect(0,0,8,8);
            g.setColor(bg);
            g.fillRect(6,2,1,1);
            g.fillRect(2,6,1,1);
        }
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0,0,8,8);
		BitmapPaint pattern = new BitmapPaint(cImage,r1);
        return pattern;
    }
    
    // /////////////////////////////////////////////////////////////////////
	// BACK_SLASH,
    public static BitmapPaint createBackSlash(Color fg, Color bg) {
        // Style code 2: a single down-right diagonal from (0,0) to (3,3) on a 4x4 tile;
        // createForwardSlash draws its mirror image.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(0, 0, 3, 3);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }
    // /////////////////////////////////////////////////////////////////////
	// FORWARD_SLASH,
    public static BitmapPaint createForwardSlash(Color fg, Color bg) {
        // Style code 10: a single down-left diagonal from (3,0) to (0,3) on a 4x4 tile.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(3, 0, 0, 3);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// CROSSED_CORNER,
    public static BitmapPaint createCrossedCorner(Color fg, Color bg) {
        // Style code 18: a down-right band two diagonals wide, on a 4x4 tile.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);

        // Each diagonal is split into two segments at the tile edge. The first segment leaves the
        // right edge at y 2, and the second one resumes at the left edge at the same y, so the
        // stripe runs on across tile boundaries.
        g.drawLine(2, 0, 4, 2);
        g.drawLine(0, 2, 2, 4);

        // The second diagonal of the band follows the same rule: it leaves the right edge at y 3
        // and resumes on the left at y 3.
        g.drawLine(1, 0, 4, 3);
        g.drawLine(0, 3, 1, 4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// X_CORNER,
    public static BitmapPaint createXCorner(Color fg, Color bg) {
        // Style code 26: the down-left counterpart of createCrossedCorner. Each segment pair meets
        // at the same y on opposite edges, at y 2 for the first pair and y 3 for the second.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);

        g.drawLine(2, 0, 0, 2);
        g.drawLine(4, 2, 2, 4);

        g.drawLine(3, 0, 0, 3);
        g.drawLine(4, 3, 3, 4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// WIDE_STRIPES,
    public static BitmapPaint createWideStripes(Color fg, Color bg) {
        // Style code 34: three neighbouring down-right diagonals on an 8x8 tile, making a band
        // three lines wide. Each diagonal is split where it reaches the right edge and picks up
        // again at the left edge on the same row.
        BitmapCanvas cImage = new BitmapCanvas(8, 8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8, 8);
        g.setColor(fg);

        g.drawLine(5, 0, 8, 3);
        g.drawLine(0, 3, 5, 8);

        g.drawLine(4, 0, 8, 4);
        g.drawLine(0, 4, 4, 8);

        g.drawLine(3, 0, 8, 5);
        g.drawLine(0, 5, 3, 8);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 8, 8);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// TRIPLE_STRIPES,
    public static BitmapPaint createTripleStripes(Color fg, Color bg) {
        // Style code 42: the down-left mirror of createWideStripes. Each of the three diagonals is
        // split at the left edge and picks up again on the right edge at the same row.
        BitmapCanvas cImage = new BitmapCanvas(8, 8, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 8, 8);
        g.setColor(fg);

        g.drawLine(3, 0, 0, 3);
        g.drawLine(8, 3, 3, 8);

        g.drawLine(4, 0, 0, 4);
        g.drawLine(8, 4, 4, 8);

        g.drawLine(5, 0, 0, 5);
        g.drawLine(8, 5, 5, 8);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 8, 8);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// VERTICAL_LINE,
    public static BitmapPaint createVerticalLine(Color fg, Color bg) {
        // Style code 3: a one-pixel vertical line in column 2 of a 4x4 tile.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(2, 0, 2, 4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// HORIZONTAL_LINE,
    public static BitmapPaint createHorizontalLine(Color fg, Color bg) {
        // Style code 11: a one-pixel horizontal line on row 2 of a 4x4 tile.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(0, 2, 4, 2);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// VERTICAL_PAIR,
    public static BitmapPaint createVerticalPair(Color fg, Color bg) {
        // Style code 19: vertical lines in columns 1 and 3 of a 4x4 tile, so every other column is
        // foreground.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(1, 0, 1, 4);
        g.drawLine(3, 0, 3, 4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// HORIZONTAL_PAIR,
    public static BitmapPaint createHorizontalPair(Color fg, Color bg) {
        // Style code 27: horizontal lines on rows 1 and 3 of a 4x4 tile, so every other row is
        // foreground.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.drawLine(0, 1, 4, 1);
        g.drawLine(0, 3, 4, 3);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// VERTICAL_BAR,
    public static BitmapPaint createVerticalBar(Color fg, Color bg) {
        // Style code 35: a solid two-pixel-wide column across x 1 and 2, covering 8 of the 4x4
        // tile's 16 pixels.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);
        g.fillRect(1, 0, 2, 4);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }

    // /////////////////////////////////////////////////////////////////////
	// HORIZONTAL_BARS,
    public static BitmapPaint createHorizontalBars(Color fg, Color bg) {
        // Style code 43: foreground on rows 0 and 3 of a 4x4 tile. When tiles are stacked, row 3
        // of one tile meets row 0 of the next, so the bars appear two pixels thick.
        BitmapCanvas cImage = new BitmapCanvas(4, 4, 2);
        Graphics2D g = cImage.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 4, 4);
        g.setColor(fg);

        g.fillRect(0, 0, 4, 1);
        g.fillRect(0, 3, 4, 1);
        g.dispose();
		com.android.java.awt.Rectangle r1 = new com.android.java.awt.Rectangle(0, 0, 4, 4);
		BitmapPaint pattern = new BitmapPaint(cImage, r1);
        return pattern;
    }
}
