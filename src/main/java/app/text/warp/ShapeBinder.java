package app.text.warp;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.i.effects.ShapeFillKit;
import emo.sheet.CellOps;
import emo.ss.model.ShareObject;

/**
 * The selection queries SelectionAttributes answers the toolbar from (emo.shape2.ShapeBinder is
 * the ink stroke builder, another class).
 */
public final class ShapeBinder {
    private ShapeBinder() {
    }

    /**
     * The colour of a stored RGB value (an explicit shadow colour, -440) in the given colour mode
     * (0 as stored, 1 grayscale, 2 white keeping the alpha: ShapeFillKit.adjustColor's modes, as
     * ShadowAttr.resolveShadowColor takes them); null for an unset value.
     */
    public static Color toColor(int rgb, int mode) {
        if (!CellOps.isValidInt(rgb)) {
            return null;
        }
        return ShapeFillKit.adjustColor(ShareObject.getColor(rgb), mode);
    }

    /**
     * Whether the selection holds no shape: all of its slots are empty (a null selection is
     * handled by the caller).
     */
    public static boolean isEmptySelection(ShapeObject[] selection) {
        return GeometryUtil.getFirstShape(selection) == null;
    }
}
