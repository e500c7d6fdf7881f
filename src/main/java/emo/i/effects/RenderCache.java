/*
 * Caches three values derived from one shape's fill so repeated painting avoids recomputing them:
 * the fill paint from getCachedPaintFull, and the colours from resolveFontColor and
 * resolveShapeColor. Each value has its own dirty flag. The setters write the fill through
 * ShapeFillKit and raise all three flags, and invalidate raises them directly. Each resolver also
 * raises its own flag when the mode, the palette or the row/col differ from its previous call, or
 * when the fill reports rotation. A resolver whose flag is clear returns the stored value;
 * otherwise it recomputes the value, stores it and clears the flag.
 */
package emo.i.effects;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import app.text.warp.ShapeUtils;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.ColorPalette;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;

import unnamed.BitmapPaint;
import unnamed.Paint2;
import unnamed.Shape2;

public class RenderCache {
    private ColorPalette fillPalette;
    private Paint2 cachedPaint;
    /**
     * Bounds of the shape the cached paint was last built or re-anchored for; a recorded zero
     * width or height stops getCachedPaintFull from reusing the paint.
     */
    private int boundsX;
    private int boundsY;
    private int boundsWidth;
    private int boundsHeight;

    private ColorPalette fontPalette;
    private Color fontColor;
    private boolean fontColorDirty;

    private ColorPalette shapePalette;
    private boolean shapeColorDirty;
    private Color shapeColor;

    private boolean bitmapDirty;
    /**
     * The last row/col and mode for each cached value start at -1, so the first call with any
     * other value marks that value dirty; the dirty flags themselves start false.
     */
    private int lastRow = -1;
    private int lastCol = -1;
    private int fontMode = -1;
    private int fontRow = -1;
    private int fontCol = -1;
    private int shapeMode = -1;
    private int shapeRow = -1;
    private int shapeCol = -1;
    /**
     * Passed unchanged to ShapeFillKit whenever the fill paint or its bitmap is built; it stays -1
     * until setWidthHint is called.
     */
    private int widthHint = -1;
    private int paletteMode = -1;

    /**
     * Raises the flags only when the fill is solid and its fill mode is 0; the result is whatever
     * ShapeFillKit.getTransparency gives for the passed transparency.
     */
    public int setTransparency(SheetData2 model, int row, int col, int transparency) {
        if(ShapeFillKit.isFillSolid(model, row, col) && ShapeFillKit.getFillMode(model, row, col) == 0) {
            bitmapDirty = true;
            fontColorDirty = true;
            shapeColorDirty = true;
        }
        return ShapeFillKit.getTransparency(model, row, col, transparency);
    }

    public int setSolidColor(SheetData2 model, int row, int col, Color color) {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
        return ShapeFillKit.buildPlainColorFill(model, row, col, color);
    }

    public int setFillPaint(SheetData2 model, int row, int col, Paint2 fill) {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
        return ShapeFillKit.buildPaintFill(model, row, col, fill);
    }

    public int setFillEnabled(SheetData2 model, int row, int col, boolean enabled) {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
        return ShapeFillKit.setFillEnabled(model, row, col, enabled);
    }

    /**
     * Example: after a call with mode 0 for row 3, col 4, a second call with the same mode, an
     * equal palette and the same cell returns the stored colour unless the fill is rotated; moving
     * to col 5 recomputes it. Two null palettes count as equal.
     */
    public Color resolveShapeColor(SheetData2 model, int row, int col, ColorPalette palette, int mode) {
        if(shapeMode != mode) {
            shapeColorDirty = true;
            shapeMode = mode;
            shapePalette = palette;
        } else if(shapePalette != null || palette != null) {
            if(shapePalette == null || palette == null || !shapePalette.equals(palette)) {
                shapeColorDirty = true;
                shapePalette = palette;
            }
        }
        if(!shapeColorDirty) {
            if(shapeRow != row || shapeCol != col || ShapeFillKit.isFillRotated(model, row, col)) {
                shapeColorDirty = true;
            }
        }
        // The cell is recorded even when nothing changed, so the next call compares against this
        // one.
        shapeRow = row;
        shapeCol = col;
        Color color;
        if(!shapeColorDirty) {
            color = shapeColor;
        } else {
            shapeColorDirty = false;
            color = ShapeFillKit.getFillColorAlt(model, row, col, palette, mode);
            shapeColor = color;
        }
        return color;
    }

    /**
     * Works as resolveShapeColor does, with its own state, and passes colorMode through to the
     * colour lookup.
     */
    public Color resolveFontColor(SheetData2 model, int row, int col, ColorPalette palette, int mode, int colorMode) {
        if(fontMode != mode) {
            fontColorDirty = true;
            fontMode = mode;
            fontPalette = palette;
        } else if(fontPalette != null || palette != null) {
            if(fontPalette == null || palette == null || !fontPalette.equals(palette)) {
                fontColorDirty = true;
                fontPalette = palette;
            }
        }
        if(!fontColorDirty) {
            if(fontRow != row || fontCol != col || ShapeFillKit.isFillRotated(model, row, col)) {
                fontColorDirty = true;
            }
        }
        fontRow = row;
        fontCol = col;
        Color color;
        if(!fontColorDirty) {
            color = fontColor;
        } else {
            fontColorDirty = false;
            color = ShapeFillKit.getResolvedFillColorByMode(model, row, col, palette, mode, colorMode);
            fontColor = color;
        }
        return color;
    }

    public Paint2 getCachedPaint(SheetData2 model, int row, int col, Shape2 shape, int width, int height) {
        return getCachedPaintFull(model, row, col, shape, null, 0, false, 0, width, height);
    }

    public Paint2 getCachedPaintFull(SheetData2 model, int row, int col, Shape2 shape, ColorPalette palette, int mode, boolean exportMode, int outlineColor, int width, int height) {
        Rectangle bounds = null;

        // Palette and mode are compared only while the paint is still clean; the two assignments
        // below record them in every case, so a change seen while already dirty still updates the
        // comparison state.
        if(!bitmapDirty && paletteMode != mode) {
            bitmapDirty = true;
            paletteMode = mode;
            fillPalette = palette;
        } else if(!bitmapDirty && (fillPalette != null || palette != null)) {
            if(fillPalette == null || palette == null || !fillPalette.equals(palette)) {
                bitmapDirty = true;
                fillPalette = palette;
                paletteMode = mode;
            }
        }

        paletteMode = mode;
        fillPalette = palette;

        if(!bitmapDirty) {
            if(lastRow != row || lastCol != col || ShapeFillKit.isFillRotated(model, row, col)) {
                bitmapDirty = true;
            }
        }

        lastRow = row;
        lastCol = col;

        if(shape == null) {
            bounds = null;
        } else if(shape instanceof Rectangle) {
            bounds = (Rectangle) shape;
        } else {
            bounds = shape.getBounds();
        }

        int fillMode = ShapeFillKit.getFillMode(model, row, col);

        // Fill modes 1 and 3 are rebuilt on every call; while the presentation is loading they
        // return null without building anything.
        if(fillMode == 1 || fillMode == 3) {
            if(PresentationUtil.isLoading()) {
                return null;
            }
            bitmapDirty = true;
        }

        if(!bitmapDirty) {
            int transparency = ShapeFillKit.getTransparencyPercent(model, row, col);
            // Reached only when nothing changed: mode 2 and the link range preview flag get a
            // plain black (outlineColor 2) or white paint carrying the fill's transparency,
            // without building the fill.
            if(mode == 2 || mode == LinkRangeDrawer.previewFlag) {
                Color color = (outlineColor == 2) ? Color.black : Color.white;
                cachedPaint = ShapeUtils.applyTransparency(color, transparency);
                return cachedPaint;
            }

            // Reuse needs a previous paint, a shape and recorded bounds of nonzero size; identical
            // bounds return the paint as is.
            if(cachedPaint != null && bounds != null && boundsWidth != 0 && boundsHeight != 0) {
                if(bounds.x == boundsX && bounds.y == boundsY && bounds.width == boundsWidth && bounds.height == boundsHeight) {
                    return cachedPaint;
                }

                // A bitmap paint for a moved or resized shape: fill mode 0 rebuilds the bitmap
                // only when both width and height changed; otherwise, unless the fill mode is 2,
                // the existing bitmap is re-anchored. Example: cached 100x50, new 100x80 keeps the
                // bitmap and anchors it to the new bounds.
                if(cachedPaint instanceof BitmapPaint) {
                    if(fillMode == 0 && bounds.width != boundsWidth && bounds.height != boundsHeight) {
                        cachedPaint = ShapeFillKit.bitmapPaint(ShapeFillKit.buildFillBitmap(model, row, col, shape, palette, mode, false, widthHint), bounds);
                    } else if(fillMode != 2) {
                        ((BitmapPaint) cachedPaint).setAnchor(bounds);
                    }
                }

                boundsX = bounds.x;
                boundsY = bounds.y;
                boundsWidth = bounds.width;
                boundsHeight = bounds.height;
                return cachedPaint;
            }
        }

        // Full rebuild, which also clears the flag; with a null shape the recorded bounds keep
        // their earlier values.
        cachedPaint = ShapeFillKit.getFillPaintFull(model, row, col, shape, palette, mode, outlineColor, exportMode, false, false, widthHint, width, height);
        bitmapDirty = false;
        if(bounds != null) {
            boundsX = bounds.x;
            boundsY = bounds.y;
            boundsWidth = bounds.width;
            boundsHeight = bounds.height;
        }
        return cachedPaint;
    }

    public void invalidate() {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
    }

    public void setWidthHint(int hint) {
        this.widthHint = hint;
    }

    /**
     * A non-solid fill marks the paint and font colour dirty and records the cell for both; the
     * shape colour's flag is left as it was.
     */
    public boolean isSolidFill(SheetData2 model, int row, int col) {
        boolean solid = ShapeFillKit.isFillSolid(model, row, col);
        if(!solid) {
            bitmapDirty = true;
            fontColorDirty = true;
            lastRow = row;
            lastCol = col;
            fontRow = row;
            fontCol = col;
        }
        return solid;
    }

    public int setFillTransparency(SheetData2 model, int row, int col, int transparency) {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
        return ShapeFillKit.setFillTransparency(model, row, col, transparency);
    }

    public int setTileFlag(SheetData2 model, int row, int col, boolean enabled) {
        bitmapDirty = true;
        fontColorDirty = true;
        shapeColorDirty = true;
        return ShapeFillKit.setTileFlag(model, row, col, enabled);
    }

    /**
     * Drops the references but not the flags or recorded cells; the next getCachedPaintFull
     * rebuilds, because reuse needs a non-null paint.
     */
    public void release() {
        cachedPaint = null;
        fillPalette = null;
        fontColor = null;
        fontPalette = null;
        shapeColor = null;
        shapePalette = null;
    }
}
