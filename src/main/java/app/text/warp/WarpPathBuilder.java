/*
 * Builds the outlines for preset warp effects on shape text. createPaths takes a source outline,
 * reads offset, scale, blur, spread and opacity values for a row and column through ShadowAttr,
 * and passes them to buildPath. buildPath turns these into a pixel gap and per-effect handle
 * values. It then either moves, scales or clones the whole path, or walks its segments and maps
 * every point with a per-effect formula. Results go into the shared outputPath and, for effects
 * 12, 16 and 17, reflectionPath, using the scratch arrays bounds and segmentCoords, so both
 * methods hold the instance lock while these fields are in use.
 */
package app.text.warp;

import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ShapeObject;
import emo.graphics.effect.EffectMetrics;
import emo.hit.HandleFactory;
import emo.i.effects.ShadowAttr;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;

import unnamed.PathBuilder;
import unnamed.Shape2;
import unnamed.ShapePathIterator;
import unnamed.Bounds;

/**
 * 提供图形文字预设变形效果轮廓路径生成的工具类。
 */
public class WarpPathBuilder {
    /**
     * Result of the last buildPath call, kept between calls. buildPath resets it when present,
     * though some effect branches then replace it with a new transformed or cloned path.
     * createPaths returns this object itself in its array.
     */
    private PathBuilder outputPath;
    /**
     * Second outline, set only for effects 12, 16 and 17. It is cleared to null at the start of
     * each buildPath, which lets createPaths tell from it whether to return one or two shapes.
     * When there is no gap it is the very same object as outputPath.
     */
    private PathBuilder reflectionPath;
    /**
     * Scratch buffer for currentSegment: six floats hold up to three x,y pairs, enough for a cubic
     * segment. A move or line fills only indexes 0 and 1, and a quad fills 0 to 3.
     */
    private float[] segmentCoords = new float[6];
    /**
     * Transformed box of the shape as minX, minY, maxX, maxY, filled by computeBounds. bounds[3],
     * the bottom edge, is the line nearly every warp formula anchors to. Only the effects that
     * call computeBounds refresh it; the others leave the values from an earlier call.
     */
    private float[] bounds = new float[4];

    /**
     * Takes the shape's bounds rectangle, applies the shape's own transform through
     * transformShape, passes the result through GeometryUtil.transform at scale 1 on both axes,
     * and stores the enclosing box in bounds. It must run before any formula below reads bounds.
     */
    private void computeBounds(ShapeObject so) {
        Bounds shapeBounds = GeometryUtil.transform(so.transformShape((Shape2) so.getBoundsRect(false)), 1.0, 1.0, null).getBounds2D();
        bounds[0] = (float) shapeBounds.getMinX();
        bounds[1] = (float) shapeBounds.getMinY();
        bounds[2] = (float) shapeBounds.getMaxX();
        bounds[3] = (float) shapeBounds.getMaxY();
    }

    /**
     * Fills outputPath and possibly reflectionPath for one effect in four steps: work out the
     * pixel gap, prepare bounds and an optional vertical squash, reset the outputs, then run the
     * branch for the effect. effect must be a valid row index of HandleFactory.handleIndexes, or
     * the lookup throws ArrayIndexOutOfBoundsException. It is synchronized so a concurrent call
     * cannot overwrite the shared fields midway.
     */
    private synchronized void buildPath(ShapeObject so, PathBuilder path, SheetData2 data, int row, int column, int effect) {
        // The offset from the shadow attributes plus the per-effect handle entry gives the
        // displacement in document units; it is converted to pixels just below.
        float trimAdjustmentX = ShadowAttr.getShadowOffsetX(data, row, column);
        trimAdjustmentX += HandleFactory.handleIndexes[effect][0];
        float trimAdjustmentY = ShadowAttr.getShadowOffsetY(data, row, column);
        trimAdjustmentY += HandleFactory.handleIndexes[effect][1];
        // gapX and gapY are the translation every branch adds to the warped points. With an offset
        // of 2, a handle entry of 1 and a pixelScale of 1.5, gapX is 4.5.
        float gapX = UnitUtil.pixelScale * trimAdjustmentX;
        float gapY = UnitUtil.pixelScale * trimAdjustmentY;

        ShapePathIterator shapePathIterator;

        // warpTransform is used twice: first for the optional squash below, then, after the reset
        // further down, as a fresh identity for moving or scaling the whole path.
        AffineTransform warpTransform = GeometryUtil.getTransform();
        // Effects whose formulas read bounds compute them here. Effects 8 and 9 need only the box;
        // the others may also have the path squashed vertically first.
        switch (effect) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
            case 18:
            case 19:
                // Bounds are taken before the squash, so the squash anchors to the unsquashed
                // bottom edge.
                computeBounds(so);
                // A scale of 0 or below, or exactly 1, leaves the path as it is.
                float scaleY = ShadowAttr.getShadowScale(data, row, column);
                if (scaleY > 0f && scaleY != 1.0f) {
                    // Scales y by scaleY about the bottom edge. The translate applies to a point
                    // before the scale, so y becomes y*scaleY + maxY*(1-scaleY), and y = maxY
                    // stays put. With maxY 100 and scaleY 0.5, y 100 stays 100 and y 0 moves to
                    // 50.
                    warpTransform.setToIdentity();
                    warpTransform.scale(1, scaleY);
                    warpTransform.translate(0, bounds[3] * (1.0f - scaleY) / scaleY);
                    // From here on the local path refers to the result of createTransformedShape.
                    path = (PathBuilder) warpTransform.createTransformedShape(path);
                    // Moves the top edge in the same way so bounds match the squashed outline.
                    // With the numbers above, minY goes from 0 to 50 while maxY is unchanged.
                    bounds[1] += (1.0f - scaleY) * (bounds[3] - bounds[1]);
                }
                break;

            case 8:
            case 9:
                // Effects 8 and 9 need the box for their handle distances and scale anchor, but
                // skip the squash.
                computeBounds(so);
                break;
        }
        // Segment iterator used only by the branches that map points one at a time (2, 3, 6, 7,
        // 10, 11, 14, 15, 18, 19). It is created with warpTransform as it stands here, before the
        // reset below.
        shapePathIterator = path.getPathIterator(warpTransform);
        // Segment count of the source, used as the initial capacity for new builders.
        final int pathSize = path.size();

        float radian;
        float height;

        // Reuses the previous output builder when there is one, emptying it, so effects that
        // append segments start from an empty path. An effect value that matches no branch below
        // ends with this empty path.
        if (this.outputPath == null)
            this.outputPath = new PathBuilder(pathSize);
        else
            this.outputPath.reset();
        // Cleared on every call so a reflection from a previous effect is never returned with the
        // new output.
        this.reflectionPath = null;

        // Starts from identity so the moves and scales below are not combined with the squash.
        warpTransform.setToIdentity();
        // Effects 0, 1, 4, 5, 13, 16 and 17 only shift the whole outline by the gap; 16 and 17 add
        // a second copy shifted the opposite way.
        if (effect == 0 || effect == 1 ||
                effect == 4 || effect == 5 || effect == 13 || effect == 16 ||
                effect == 17) {
            // With no gap, a clone replaces the shifted copy. For 16 and 17 the reflection is that
            // same object, so both entries of the returned array are one path.
            if (gapX == 0f && gapY == 0f) {
                this.outputPath = (PathBuilder) path.clone();
                if (effect == 16 || effect == 17)
                    this.reflectionPath = this.outputPath;
            } else {
                // Shifts by the gap; with gapX 4.5 and gapY 0, every point moves 4.5 pixels along
                // x.
                warpTransform.translate(gapX, gapY);
                this.outputPath = (PathBuilder) path.createTransformedShape(warpTransform);
                if (effect == 16 || effect == 17) {
                    this.reflectionPath = new PathBuilder(pathSize);
                    warpTransform.setToIdentity();
                    // The reflection uses the opposite shift. With gapX 4.5 it sits 4.5 pixels
                    // from the source on the other side, and 9 pixels from outputPath.
                    warpTransform.translate(-gapX, -gapY);
                    this.reflectionPath = (PathBuilder) path.createTransformedShape(warpTransform);
                }
            }
        } else {
            // Blur and spread serve here as two handle values. Subtracting 0.5 centres them, so
            // 0.5 gives no handle shift, 1 gives +0.5 and 0 gives -0.5.
            float handleX = ShadowAttr.getShadowBlur(data, row, column);
            float handleY = ShadowAttr.getShadowSpread(data, row, column);
            handleX -= 0.5f;
            handleY -= 0.5f;
            // Effect 8 flips both handle signs and adds them to the gap; effect 9 below subtracts
            // them instead.
            if (effect == 8) {
                handleX = -handleX;
                handleY = -handleY;
            }
            // Effect 2 maps each point with x' = x + xOffset + (y - maxY)/(2*archSlope) and y' =
            // (maxY + y)/2 + yOffset. Heights halve toward the bottom edge and x shears with
            // height. With no gap or handle, maxY 100 and y 60, y' is 80 and x moves by
            // -40/(2*archSlope), for example -10 if archSlope were 2.
            if (effect == 2) {
                // radian turns the handle into a distance: half the box height times handleY. With
                // height 80 and handleY 0.25 it is 10. It shifts every y by that amount and x by
                // radian/archSlope, the same slope as the shear.
                radian = handleY * (bounds[3] - bounds[1]) / 2;
                float xOffset = gapX - radian / EffectMetrics.archSlope;
                float yOffset = gapY + radian;
                // Walks the source segments. Every end point and control point goes through the
                // same formula, so curves stay curves and closePath is copied unchanged.
                while (!shapePathIterator.isDone()) {
                    // 段类型：0 moveTo，1 lineTo，2 quadTo，3 curveTo，4 closePath
                    switch (shapePathIterator.currentSegment(segmentCoords)) {
                        case 0:
                            outputPath.moveTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 1:
                            outputPath.lineTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 2:
                            outputPath.quadTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset + (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[3]) / 2 + yOffset);
                            break;
                        case 3:
                            outputPath.curveTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset + (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[3]) / 2 + yOffset, segmentCoords[4] + xOffset + (segmentCoords[5] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[5]) / 2 + yOffset);
                            break;
                        case 4:
                            outputPath.closePath();
                            break;
                    }
                    shapePathIterator.next();
                }
            } else if (effect == 3) {
                // Effect 3 mirrors effect 2 horizontally: the shear term is subtracted and the
                // handle moves x by +radian/archSlope. With the numbers used for effect 2, a point
                // at y 60 moves by +40/(2*archSlope).
                radian = handleY * (bounds[3] - bounds[1]) / 2;
                float xOffset = gapX + radian / EffectMetrics.archSlope;
                float yOffset = gapY + radian;
                // Each point gets the same mapping as in effect 2 apart from the sign of the
                // shear.
                while (!shapePathIterator.isDone()) {
                    switch (shapePathIterator.currentSegment(segmentCoords)) {
                        case 0:
                            outputPath.moveTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 1:
                            outputPath.lineTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 2:
                            outputPath.quadTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset - (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[3]) / 2 + yOffset);
                            break;
                        case 3:
                            outputPath.curveTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset - (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[3]) / 2 + yOffset, segmentCoords[4] + xOffset - (segmentCoords[5] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (bounds[3] + segmentCoords[5]) / 2 + yOffset);
                            break;
                        case 4:
                            outputPath.closePath();
                            break;
                    }
                    shapePathIterator.next();
                }
            } else if (effect == 6) {
                // Effect 6 uses the shear of effect 2 but flips heights below the bottom edge with
                // y' = (3*maxY - y)/2 + yOffset. With maxY 100 and no offsets, y 100 stays at 100
                // and y 60 goes to 120, so the copy hangs under the bottom edge at half height.
                radian = handleY * (bounds[3] - bounds[1]) / 2;
                float xOffset = gapX - radian / EffectMetrics.archSlope;
                // The handle shifts y by three times radian here, compared with once in effects 2
                // and 3.
                float yOffset = gapY + radian * 3;
                while (!shapePathIterator.isDone()) {
                    switch (shapePathIterator.currentSegment(segmentCoords)) {
                        case 0:
                            outputPath.moveTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 1:
                            outputPath.lineTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 2:
                            outputPath.quadTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset + (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[3]) / 2 + yOffset);
                            break;
                        case 3:
                            outputPath.curveTo(segmentCoords[0] + xOffset + (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset + (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[3]) / 2 + yOffset, segmentCoords[4] + xOffset + (segmentCoords[5] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[5]) / 2 + yOffset);
                            break;
                        case 4:
                            outputPath.closePath();
                            break;
                    }
                    shapePathIterator.next();
                }
            } else if (effect == 7) {
                // Effect 7 combines the flipped heights of effect 6 with the reversed shear of
                // effect 3.
                radian = handleY * (bounds[3] - bounds[1]) / 2;
                float xOffset = gapX + radian / EffectMetrics.archSlope;
                float yOffset = gapY + radian * 3;
                while (!shapePathIterator.isDone()) {
                    switch (shapePathIterator.currentSegment(segmentCoords)) {
                        case 0:
                            outputPath.moveTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 1:
                            outputPath.lineTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset);
                            break;
                        case 2:
                            outputPath.quadTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset - (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[3]) / 2 + yOffset);
                            break;
                        case 3:
                            outputPath.curveTo(segmentCoords[0] + xOffset - (segmentCoords[1] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[1]) / 2 + yOffset, segmentCoords[2] + xOffset - (segmentCoords[3] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[3]) / 2 + yOffset, segmentCoords[4] + xOffset - (segmentCoords[5] - bounds[3]) / (2 * EffectMetrics.archSlope),
                                    (3 * bounds[3] - segmentCoords[5]) / 2 + yOffset);
                            break;
                        case 4:
                            outputPath.closePath();
                            break;
                    }
                    shapePathIterator.next();
                }
            } else if (effect == 8) {
                // radian and height here are a quarter of the box width and height times the
                // handles, and both are added to the gap. With width 200 and blur 1, handleX
                // becomes -0.5 after the flip and the x gap changes by -25.
                radian = handleX * (bounds[2] - bounds[0]) / 4;
                height = handleY * (bounds[3] - bounds[1]) / 4;

                gapX += radian;
                gapY += height;
                // Scales to three quarters about the top-left corner of the box. A point maps to
                // 0.75*x + gapX + minX/4, so x = minX lands at minX + gapX. With minX 40, x 200
                // gives 150 + 10 + gapX.
                warpTransform.scale(3.0 / 4, 3.0 / 4);
                warpTransform.translate((gapX / (3f / 4)) + bounds[0] / 3, (gapY / (3f / 4)) + bounds[1] / 3);
                // The output is replaced by a new path, so the builder emptied above is not used
                // for this effect.
                outputPath = (PathBuilder) path.createTransformedShape(warpTransform);
            } else if (effect == 9) {
                // Effect 9 uses the same quarter-size handle distances as effect 8 but subtracts
                // them from the gap.
                radian = handleX * (bounds[2] - bounds[0]) / 4;
                height = handleY * (bounds[3] - bounds[1]) / 4;

                gapX -= radian;
                gapY -= height;
                // Scales by 1.25 about the bottom-right corner. A point maps to 1.25*x + gapX -
                // maxX/4, so x = maxX stays at maxX + gapX. With maxX 200, x 100 gives 125 - 50 +
                // gapX.
                warpTransform.scale(1.25, 1.25);
                warpTransform.translate((gapX / 1.25f) + (-bounds[2]) / 5, (gapY / 1.25f) + (-bounds[3]) / 5);
                outputPath = (PathBuilder) path.createTransformedShape(warpTransform);
            } else if (effect == 19) {
                // Effect 19 mirrors the outline about the bottom edge with y' = 2*maxY - y +
                // equationTop and x' = x + gapX. With maxY 100, y 60 and equationTop 0, a point
                // goes to 140.
                float equationLeft;
                float equationRight;
                float equationTop;
                // equationTop is the y gap plus twice the box height times handleY. With height 80
                // and handleY 0.25 it grows by 40.
                equationTop = gapY + handleY * (bounds[3] - bounds[1]) * 2; //垂直的换算
                while (!shapePathIterator.isDone()) {
                    switch (shapePathIterator.currentSegment(segmentCoords)) {
                        case 0:
                            equationRight = 2 * bounds[3] - segmentCoords[1];
                            equationRight += equationTop;
                            equationLeft = segmentCoords[0];
                            equationLeft += gapX;
                            outputPath.moveTo(equationLeft, equationRight);
                            break;
                        case 1:
                            equationRight = 2 * bounds[3] - segmentCoords[1];
                            equationRight += equationTop;
                            equationLeft = segmentCoords[0];
                            equationLeft += gapX;
                            outputPath.lineTo(equationLeft, equationRight);
                            break;
                        case 2:
                            // Quad and cubic segments apply the same mirror inline to each control
                            // point and end point.
                            outputPath.quadTo(segmentCoords[0] + gapX, 2 * bounds[3] - segmentCoords[1] + equationTop,
                                    segmentCoords[2] + gapX, 2 * bounds[3] - segmentCoords[3] + equationTop);
                            break;
                        case 3:
                            outputPath.curveTo(segmentCoords[0] + gapX, 2 * bounds[3] - segmentCoords[1] + equationTop,
                                    segmentCoords[2] + gapX, 2 * bounds[3] - segmentCoords[3] + equationTop, segmentCoords[4] + gapX, 2 * bounds[3] - segmentCoords[5] + equationTop);
                            break;
                        case 4:
                            outputPath.closePath();
                            break;
                    }
                    shapePathIterator.next();
                }
            } else {
                // The remaining effects (10, 11, 12, 14, 15, 18) scale the EffectMetrics offsets
                // by opacity. equationValueX sets how far beside the box the pull point sits, and
                // equationValueY sets the depth used in the perspective formulas. Any other effect
                // value reaching here adds nothing to the emptied outputPath.
                float handleRatio = ShadowAttr.getShadowOpacity(data, row, column);
                float equationValueX = EffectMetrics.vanishOffsetX * handleRatio;
                float equationValueY = EffectMetrics.vanishOffsetY * handleRatio;
                float x0;
                float equationResultX;
                float equationResultY;
                float equationResultXX;
                float equationResultYY;
                float equationResultXXX;
                float equationResultYYY;
                // Effects 10 and 11 pull each point toward (x0, maxY). With d = maxY - y, x' = ((x
                // + gapX)*equationValueY + x0*d)/(d + equationValueY) and y' = (maxY*d + (y +
                // gapY)*equationValueY)/(d + equationValueY). A point on the bottom edge moves
                // only by the gap. With maxY 100, equationValueY 50, no gap and y 50, y' is 75 and
                // x' lies halfway between x and x0.
                if (effect == 10 || effect == 11) {
                    // The pull point sits equationValueX beyond the left edge for effect 10 and
                    // beyond the right edge for effect 11.
                    x0 = effect == 10 ? (bounds[0] - equationValueX) : (bounds[2] + equationValueX);
                    while (!shapePathIterator.isDone()) {
                        switch (shapePathIterator.currentSegment(segmentCoords)) {
                            case 0:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] * (bounds[3] - segmentCoords[1])) + (segmentCoords[1] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                outputPath.moveTo(equationResultX, equationResultY);
                                break;
                            case 1:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] * (bounds[3] - segmentCoords[1])) + (segmentCoords[1] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                outputPath.lineTo(equationResultX, equationResultY);
                                break;
                            case 2:
                                // Each control point gets its own d from its own y, so every point
                                // of a curve is weighted by its own height.
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY +
                                        (bounds[3] - segmentCoords[1]) * x0) /
                                        (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] * (bounds[3] - segmentCoords[1])) +
                                        (segmentCoords[1] + gapY) * equationValueY) /
                                        (bounds[3] - segmentCoords[1] + equationValueY);

                                equationResultXX = ((segmentCoords[2] + gapX) * equationValueY +
                                        (bounds[3] - segmentCoords[3]) * x0) /
                                        (bounds[3] - segmentCoords[3] + equationValueY);
                                equationResultYY = ((bounds[3] * (bounds[3] - segmentCoords[3])) +
                                        (segmentCoords[3] + gapY) * equationValueY) /
                                        (bounds[3] - segmentCoords[3] + equationValueY);
                                outputPath.quadTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY);
                                break;
                            case 3:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY +
                                        (bounds[3] - segmentCoords[1]) * x0) /
                                        (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] * (bounds[3] - segmentCoords[1])) +
                                        (segmentCoords[1] + gapY) * equationValueY) /
                                        (bounds[3] - segmentCoords[1] + equationValueY);

                                equationResultXX = ((segmentCoords[2] + gapX) * equationValueY +
                                        (bounds[3] - segmentCoords[3]) * x0) /
                                        (bounds[3] - segmentCoords[3] + equationValueY);
                                equationResultYY = ((bounds[3] * (bounds[3] - segmentCoords[3])) +
                                        (segmentCoords[3] + gapY) * equationValueY) /
                                        (bounds[3] - segmentCoords[3] + equationValueY);

                                equationResultXXX = ((segmentCoords[4] + gapX) * equationValueY +
                                        (bounds[3] - segmentCoords[5]) * x0) /
                                        (bounds[3] - segmentCoords[5] + equationValueY);
                                equationResultYYY = ((bounds[3] * (bounds[3] - segmentCoords[5])) +
                                        (segmentCoords[5] + gapY) * equationValueY) /
                                        (bounds[3] - segmentCoords[5] + equationValueY);
                                outputPath.curveTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY,
                                        equationResultXXX, equationResultYYY
                                );
                                break;
                            case 4:
                                outputPath.closePath();
                                break;
                        }
                        shapePathIterator.next();
                    }
                } else if (effect == 12) {
                    // Effect 12 returns two copies, one shifted by the gap and a reflection
                    // shifted by twice the gap. With gapX 4.5 they sit 4.5 and 9 pixels from the
                    // source. With no gap, both entries are one cloned path.
                    if (gapX == 0f && gapY == 0f) {
                        this.outputPath = (PathBuilder) path.clone();
                        this.reflectionPath = this.outputPath;
                    } else {
                        warpTransform.translate(gapX, gapY);
                        this.outputPath = (PathBuilder) path.createTransformedShape(warpTransform);
                        this.reflectionPath = new PathBuilder(pathSize);
                        warpTransform.setToIdentity();
                        warpTransform.translate(2 * gapX, 2 * gapY);
                        this.reflectionPath = (PathBuilder) path.createTransformedShape(warpTransform);
                    }
                } else if (effect == 14 || effect == 15) {
                    // Effects 14 and 15 share the x mapping and pull point of 10 and 11, but send
                    // y downward: y' = ((maxY + equationValueY)*d + (maxY +
                    // gapY)*equationValueY)/(d + equationValueY). This gives maxY + gapY on the
                    // bottom edge and tends to maxY + equationValueY as d grows. With maxY 100,
                    // equationValueY 50, no gap and y 50, y' is 125.
                    x0 = effect == 14 ? (bounds[0] - equationValueX) : (bounds[2] + equationValueX);
                    while (!shapePathIterator.isDone()) {
                        switch (shapePathIterator.currentSegment(segmentCoords)) {
                            case 0:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[1]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                outputPath.moveTo(equationResultX, equationResultY);
                                break;
                            case 1:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[1]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                outputPath.lineTo(equationResultX, equationResultY);
                                break;
                            case 2:
                                // Curve cases repeat the point formula for every control point and
                                // end point.
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[1]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultXX = ((segmentCoords[2] + gapX) * equationValueY + (bounds[3] - segmentCoords[3]) * x0) / (bounds[3] - segmentCoords[3] + equationValueY);
                                equationResultYY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[3]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[3] + equationValueY);
                                outputPath.quadTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY);
                                break;
                            case 3:
                                equationResultX = ((segmentCoords[0] + gapX) * equationValueY + (bounds[3] - segmentCoords[1]) * x0) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[1]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[1] + equationValueY);
                                equationResultXX = ((segmentCoords[2] + gapX) * equationValueY + (bounds[3] - segmentCoords[3]) * x0) / (bounds[3] - segmentCoords[3] + equationValueY);
                                equationResultYY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[3]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[3] + equationValueY);
                                equationResultXXX = ((segmentCoords[4] + gapX) * equationValueY + (bounds[3] - segmentCoords[5]) * x0) / (bounds[3] - segmentCoords[5] + equationValueY);
                                equationResultYYY = ((bounds[3] + equationValueY) * (bounds[3] - segmentCoords[5]) + (bounds[3] + gapY) * equationValueY) / (bounds[3] - segmentCoords[5] + equationValueY);
                                outputPath.curveTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY,
                                        equationResultXXX, equationResultYYY
                                );
                                break;
                            case 4:
                                outputPath.closePath();
                                break;
                        }
                        shapePathIterator.next();
                    }
                } else if (effect == 18) {
                    // Effect 18 pulls points toward the box's horizontal centre and compresses
                    // heights toward about maxY - equationValueY. With no gap, maxY 100 and
                    // equationValueY 50: y 100 stays 100, y 50 goes to about 83.3, and y 0 goes to
                    // 75.
                    x0 = (bounds[0] + bounds[2]) / 2; //选择点p的x座标值
                    // 消失点与基线重合时，x 坐标不做透视收缩
                    boolean noPerspective = Math.abs(equationValueY + gapY) <= 0.0001;
                    while (!shapePathIterator.isDone()) {
                        switch (shapePathIterator.currentSegment(segmentCoords)) {
                            case 0:
                                // y is mapped before x because the x formula reads the mapped y'.
                                equationResultY = ((segmentCoords[1] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[1] + gapY))
                                        / (segmentCoords[1] - bounds[3] - 2 * equationValueY);
                                // The distance from x0 shrinks by (maxY - y' +
                                // gapY)/(equationValueY + gapY). That factor is 0 on the bottom
                                // edge with no gap, a third for y 50 and a half for y 0 in the
                                // example above.
                                equationResultX = noPerspective ? segmentCoords[0] + gapX
                                        : segmentCoords[0] + gapX - (segmentCoords[0] + gapX - x0)
                                        * (bounds[3] - equationResultY + gapY) / (equationValueY + gapY);
                                outputPath.moveTo(equationResultX, equationResultY);
                                break;
                            case 1:
                                equationResultY = ((segmentCoords[1] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[1] + gapY))
                                        / (segmentCoords[1] - bounds[3] - 2 * equationValueY);
                                equationResultX = noPerspective ? segmentCoords[0] + gapX
                                        : segmentCoords[0] + gapX - (segmentCoords[0] + gapX - x0)
                                        * (bounds[3] - equationResultY + gapY) / (equationValueY + gapY);
                                outputPath.lineTo(equationResultX, equationResultY);
                                break;
                            case 2:
                                // Quads and cubics map each control point the same way, always
                                // computing its y before its x.
                                equationResultY = ((segmentCoords[1] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[1] + gapY))
                                        / (segmentCoords[1] - bounds[3] - 2 * equationValueY);
                                equationResultX = noPerspective ? segmentCoords[0] + gapX
                                        : segmentCoords[0] + gapX - (segmentCoords[0] + gapX - x0)
                                        * (bounds[3] - equationResultY + gapY) / (equationValueY + gapY);
                                equationResultYY = ((segmentCoords[3] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[3] + gapY))
                                        / (segmentCoords[3] - bounds[3] - 2 * equationValueY);
                                equationResultXX = noPerspective ? segmentCoords[2] + gapX
                                        : segmentCoords[2] + gapX - (segmentCoords[2] + gapX - x0)
                                        * (bounds[3] - equationResultYY + gapY) / (equationValueY + gapY);
                                outputPath.quadTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY);
                                break;
                            case 3:
                                equationResultY = ((segmentCoords[1] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[1] + gapY))
                                        / (segmentCoords[1] - bounds[3] - 2 * equationValueY);
                                equationResultX = noPerspective ? segmentCoords[0] + gapX
                                        : segmentCoords[0] + gapX - (segmentCoords[0] + gapX - x0)
                                        * (bounds[3] - equationResultY + gapY) / (equationValueY + gapY);
                                equationResultYY = ((segmentCoords[3] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[3] + gapY))
                                        / (segmentCoords[3] - bounds[3] - 2 * equationValueY);
                                equationResultXX = noPerspective ? segmentCoords[2] + gapX
                                        : segmentCoords[2] + gapX - (segmentCoords[2] + gapX - x0)
                                        * (bounds[3] - equationResultYY + gapY) / (equationValueY + gapY);
                                equationResultYYY = ((segmentCoords[5] + gapY - bounds[3] - equationValueY) * (bounds[3] + gapY)
                                        - (equationValueY + gapY) * (segmentCoords[5] + gapY))
                                        / (segmentCoords[5] - bounds[3] - 2 * equationValueY);
                                equationResultXXX = noPerspective ? segmentCoords[4] + gapX
                                        : segmentCoords[4] + gapX - (segmentCoords[4] + gapX - x0)
                                        * (bounds[3] - equationResultYYY + gapY) / (equationValueY + gapY);
                                outputPath.curveTo(
                                        equationResultX, equationResultY,
                                        equationResultXX, equationResultYY,
                                        equationResultXXX, equationResultYYY
                                );
                                break;
                            case 4:
                                outputPath.closePath();
                                break;
                        }
                        shapePathIterator.next();
                    }
                }
            }
        }
    }

    /**
     * 根据形状、路径数据、预设变形效果、调整值生成变形轮廓
     *
     * @param so     {@code ShapeObject} 图形对象
     * @param path   {@code PathBuilder} 原始图形轮廓
     * @param data   {@code SheetData2} 数据操作句柄
     * @param row    行号
     * @param column 列号
     * @param effect 预设变形效果类型
     * @return {@code Shape2[]} 变形轮廓，原始轮廓为 null 时返回 null
     */
    public Shape2[] createPaths(ShapeObject so, PathBuilder path, SheetData2 data, int row, int column, int effect) {
        // A null source outline returns null without taking the lock or touching the shared
        // fields.
        Shape2[] shapes = null;
        if (path == null)
            return shapes;
        // Locks on the builder so outputPath and reflectionPath are read before another call can
        // reset them. buildPath synchronizes on the same object, and Java monitors allow this
        // re-entry.
        synchronized (this) {
            buildPath(so, path, data, row, column, effect);
            // The array holds this builder's own path objects. The next call resets outputPath
            // when it reuses that object, so a result kept across calls can be emptied. Two
            // entries appear only when reflectionPath is set.
            if (this.outputPath != null)
                shapes = reflectionPath == null ? new Shape2[]{outputPath} : new Shape2[]{outputPath, reflectionPath};
        }
        return shapes;
    }
}
