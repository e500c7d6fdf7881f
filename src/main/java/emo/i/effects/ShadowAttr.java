/*
 * Static helpers that read and write a shape's shadow attributes as numbered entries of a
 * SheetData2 record: -445 visibility, -444 style, -443/-442 the offset, -441 the palette index,
 * -440 the RGB and -439 the alpha, plus float entries such as -490 scale, -492 blur and -493
 * spread. Single setters pass one key and value to the model and return the int it gives back. The
 * create methods append a row sized to the entries they write, fill it with setRawValue, then
 * attach it with clearKey. Getters substitute a default where the stored value is invalid or out
 * of range, and resolveShadowColor combines index, RGB and alpha into a Color.
 */
package emo.i.effects;

import com.android.java.awt.Color;

import emo.pg.data.PresentationUtil;
import emo.pg.layout2.ColorPalette;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;

public class ShadowAttr {
    public static int setShadowScale(SheetData2 model, int row, int col, float scale) {
        return model.setNumberAt(row, col, -490, scale);
    }

    /**
     * Styles below 0 or from 20 up are stored as 20, and visibility is 1 only for 0..19. Example:
     * 25 stores style 20 with visibility 0, while 3 stores style 3 with visibility 1.
     */
    public static int setShadowStyle(SheetData2 model, int row, int col, int style) {
        if(style < 0 || style >= 20) {
            style = 20;
        }
        int pos = model.appendRow(2);
        model.setRawValue(pos, -445, (style >= 0 && style < 20) ? 1 : 0);
        model.setRawValue(pos, -444, style);
        return model.clearKey(pos, row, col);
    }

    public static int createShadow(SheetData2 model, int row, int col, int style, int dx, int dy) {
        return createShadowWithColor(model, row, col, style, dx, dy, null);
    }

    public static int createShadowWithColor(SheetData2 model, int row, int col, int style, int dx, int dy, Color color) {
        // Unlike setShadowStyle, the style is stored unclamped; the row holds four entries, or
        // five when an RGB colour is added.
        int pos = model.appendRow(color == null ? 4 : 5);
        model.setRawValue(pos, -445, (style >= 0 && style < 20) ? 1 : 0);
        model.setRawValue(pos, -444, style);
        model.setRawValue(pos, -443, dx);
        model.setRawValue(pos, -442, dy);
        if(color != null) {
            model.setRawValue(pos, -440, color.getRGB());
        }
        return model.clearKey(pos, row, col);
    }

    /**
     * With a colour, index -1 is stored next to the RGB, so resolveShadowColor reads the RGB
     * rather than a palette slot. With null, -440 goes through addToCell and index -1 is set on
     * the record that call returns.
     */
    public static int setShadowColor(SheetData2 model, int row, int col, Color color) {
        if(color != null) {
            int pos = model.appendRow(2);
            model.setRawValue(pos, -441, -1);
            model.setRawValue(pos, -440, color.getRGB());
            return model.clearKey(pos, row, col);
        }
        int offset = model.addToCell(row, col, -440);
        return model.nopKey(row, offset, -441, -1);
    }

    /**
     * When a shadow colour resolves and its index is a palette slot 0..7, the palette's colour is
     * written as an explicit RGB with index -1; otherwise col comes back unchanged.
     */
    public static int applyPaletteShadowColor(SheetData2 model, int row, int col, ColorPalette palette) {
        if(resolveShadowColor(model, row, col, palette, 0) != null) {
            int index = getShadowIndex(model, row, col);
            if(index >= 0 && index <= 7) {
                col = setShadowColor(model, row, col, palette.getColor(index));
            }
        }
        return col;
    }

    public static int setShadowVisible(SheetData2 model, int row, int col, boolean visible) {
        return model.nopKey(row, col, -445, (visible ? 1 : 0));
    }

    public static boolean isShadowVisible(SheetData2 model, int row, int col) {
        // Only a stored 1 counts as visible; any other value, including an invalid one, reads as
        // hidden.
        return model.findOrderedRef(row, col, -445) == 1;
    }

    public static int createShadowFull(SheetData2 model, int row, int col, boolean visible, int style, int dx, int dy, int colorIndex, Color color, int alpha) {
        // A visible shadow whose style is outside 0..19 is stored as hidden. The row holds seven
        // entries when an explicit RGB is written (index -1 with a colour), otherwise six.
        if(visible && (style < 0 || style >= 20)) {
            visible = false;
        }
        int pos = model.appendRow((colorIndex == -1 && color != null) ? 7 : 6);
        model.setRawValue(pos, -445, visible ? 1 : 0);
        model.setRawValue(pos, -444, style);
        model.setRawValue(pos, -443, dx);
        model.setRawValue(pos, -442, dy);
        model.setRawValue(pos, -441, colorIndex);
        if(colorIndex == -1 && color != null) {
            model.setRawValue(pos, -440, color.getRGB());
        }
        model.setRawValue(pos, -439, alpha);
        pos = model.clearKey(pos, row, col);
        // Index -1 without a colour leaves no RGB in the row, so -440 is passed through addToCell
        // on the attached record.
        if(colorIndex == -1 && color == null) {
            pos = model.addToCell(row, pos, -440);
        }
        return pos;
    }

    public static int createShadowRow(SheetData2 model, int index, boolean visible, int style, int dx, int dy, int colorIndex, Color color, int alpha) {
        // Calls createShadowFull with index as the row and -1 as the col.
        return createShadowFull(model, index, -1, visible, style, dx, dy, colorIndex, color, alpha);
    }

    public static Color resolveShadowColor(SheetData2 model, int row, int col, ColorPalette palette, int mode) {
        int index = getShadowIndex(model, row, col);
        int rgb;
        // A palette slot 0..7 takes precedence when a palette is given; otherwise the stored RGB
        // is used. Example: RGB 0x336699 splits into red 0x33, green 0x66 and blue 0x99.
        if(index >= 0 && index <= 7 && palette != null) {
            rgb = palette.getColor(index).getRGB();
        } else {
            rgb = model.findOrderedRef(row, col, -440);
        }
        // With no palette index and no valid RGB there is no shadow colour, so null is returned.
        if(index == -1 && !CellOps.isValidInt(rgb)) {
            return null;
        }
        int alpha = getShadowAlpha(model, row, col);
        Color color;
        // Alpha 255 gives an opaque colour. A stored alpha outside 0..255 reads as 128 and so
        // gives a half-transparent colour.
        if(alpha < 255) {
            color = ShareObject.getColor((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, alpha);
        } else {
            color = ShareObject.getColor((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255);
        }
        // Mode 1 turns the resolved colour to grayscale.
        if(mode == 1) {
            color = PresentationUtil.toGrayscale(color);
        }
        return color;
    }

    public static int setShadowBlur(SheetData2 model, int row, int col, float blur) {
        return model.setNumberAt(row, col, -492, blur);
    }

    public static int setShadowOffsetX(SheetData2 model, int row, int col, int offsetX) {
        return model.nopKey(row, col, -443, offsetX);
    }

    public static int setShadowFlag(SheetData2 model, int row, int col, boolean enabled) {
        return model.nopKey(row, col, -491, enabled ? 1 : 0);
    }

    public static boolean isShadowFlag(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -491) == 1;
    }

    public static int getShadowStyle(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -444);
    }

    public static int setShadowSpread(SheetData2 model, int row, int col, float spread) {
        return model.setNumberAt(row, col, -493, spread);
    }

    public static int setShadowOffsetY(SheetData2 model, int row, int col, int offsetY) {
        return model.nopKey(row, col, -442, offsetY);
    }

    public static int getShadowOffsetX(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -443);
    }

    public static int setShadowAlpha(SheetData2 model, int row, int col, int alpha) {
        return model.nopKey(row, col, -439, alpha);
    }

    public static int getShadowOffsetY(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -442);
    }

    /**
     * The second offset of a double shadow, in points (the Escher shadowSecondOffsetX/Y pair
     * ShapeStyle reads and ShapeWriter2/VmlShapeWriter write back; VML's shadow offset2). The
     * keys -496/-497 are this class's own: the value only matters as a distinct key, next to the
     * shadow's others. Unset reads as 0, no second offset.
     */
    public static int setShadowOffset2X(SheetData2 model, int row, int col, int offsetX) {
        return model.nopKey(row, col, -496, offsetX);
    }

    public static int setShadowOffset2Y(SheetData2 model, int row, int col, int offsetY) {
        return model.nopKey(row, col, -497, offsetY);
    }

    public static int getShadowOffset2X(SheetData2 model, int row, int col) {
        int offset = model.findOrderedRef(row, col, -496);
        // An Integer.MAX_VALUE from the lookup reads as 0, meaning no second offset.
        return offset == Integer.MAX_VALUE ? 0 : offset;
    }

    public static int getShadowOffset2Y(SheetData2 model, int row, int col) {
        int offset = model.findOrderedRef(row, col, -497);
        return offset == Integer.MAX_VALUE ? 0 : offset;
    }

    public static float getShadowScale(SheetData2 model, int row, int col) {
        // Invalid values fall back to defaults: scale 1.0 here, blur and spread 0.5 and opacity
        // 1.0 in the getters below.
        float scale = model.numberValue(row, col, -490);
        if(!CellOps.isValidFloat(scale)) {
            scale = 1.0f;
        }
        return scale;
    }

    public static float getShadowBlur(SheetData2 model, int row, int col) {
        float blur = model.numberValue(row, col, -492);
        if(!CellOps.isValidFloat(blur)) {
            blur = 0.5f;
        }
        return blur;
    }

    public static float getShadowSpread(SheetData2 model, int row, int col) {
        float spread = model.numberValue(row, col, -493);
        if(!CellOps.isValidFloat(spread)) {
            spread = 0.5f;
        }
        return spread;
    }

    public static float getShadowOpacity(SheetData2 model, int row, int col) {
        float opacity = model.numberValue(row, col, -494);
        if(!CellOps.isValidFloat(opacity)) {
            opacity = 1.0f;
        }
        return opacity;
    }

    public static int getShadowIndex(SheetData2 model, int row, int col) {
        // An invalid index reads as -1, which resolveShadowColor treats as no palette slot.
        int index = model.findOrderedRef(row, col, -441);
        if(!CellOps.isValidInt(index)) {
            index = -1;
        }
        return index;
    }

    /** The explicit shadow colour as stored (-440 RGB), read where the palette index is outside 0..7. */
    public static int getColorValue(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -440);
    }

    public static Color getShadowColor(SheetData2 model, int row, int col) {
        // Without a palette, index 0..7 cannot select a palette colour, so the stored RGB is used;
        // mode 0 leaves the colour as resolved.
        return resolveShadowColor(model, row, col, null, 0);
    }

    public static int getShadowAlpha(SheetData2 model, int row, int col) {
        // Any stored value outside 0..255 reads as 128.
        int alpha = model.findOrderedRef(row, col, -439);
        if(alpha < 0 || alpha > 255) {
            alpha = 128;
        }
        return alpha;
    }

    public static int getShadowType(SheetData2 model, int row, int col) {
        // This getter and the ones below return the model's value as read, with no default
        // applied.
        return model.findOrderedRef(row, col, -413);
    }

    public static float getShadowScaleX(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -412);
    }

    public static float getShadowScaleY(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -411);
    }

    public static float getShadowRotation(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -410);
    }

    public static float getShadowShear(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -409);
    }

    public static float[] getShadowOffsets(SheetData2 model, int row, int col) {
        // The stored object is cast to float[]; a null result passes through the cast unchanged.
        return (float[]) model.fetchObject(row, col, 105, 536870968);
    }

    public static float getShadowSize(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -408);
    }

    public static float getShadowDistanceRatio(SheetData2 model, int row, int col) {
        return model.numberValue(row, col, -407);
    }
}
