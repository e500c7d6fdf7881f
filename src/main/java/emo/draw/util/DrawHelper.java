package emo.draw.util;

import emo.draw.shape.ShapeObject;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;

/**
 * The drawing decisions ShapeObject's paint passes take per shape.
 */
public final class DrawHelper {
    private DrawHelper() {
    }

    /**
     * Whether the shape is drawn by its handler (ShapeObject.getStyleCache, through
     * ShapeRenderer.drawWithTransform) instead of the plain fill and line passes: the shape has a
     * 3-D extrusion on (its type-D attributes, ShadowEffects -454), which the handler draws with
     * the face and the outline.
     */
    public static boolean usesCustomRenderer(ShapeObject shape) {
        return ShadowEffects.isShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex());
    }

    /**
     * Whether the shadow copies are drawn under the shape (ShapeRenderer.drawObject): the shape's
     * shadow (its type-E attributes) is shown.
     */
    public static boolean needsEffectRendering(ShapeObject shape) {
        return ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex());
    }
}
