// Stand-in for the UI kit's image shape feature (com.taobao.uikit.feature.features.ImageShapeFeature,
// not published): clips the image of its view. Shape 1 (the one the callers set) is a rectangle with
// the given corner radii (top-left, top-right, bottom-right, bottom-left, in pixels); any other
// shape leaves the image as it is.
package com.taobao.uikit.feature.features;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import unnamed.ViewFeature;

public class ImageShapeFeature extends ViewFeature {
    public static final int SHAPE_ROUND_RECT = 1;

    private int shape;
    private final float[] radii = new float[8];

    public void setShape(int shape) {
        this.shape = shape;
        invalidateHost();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = r[i];
            radii[2 * i + 1] = r[i];
        }
        invalidateHost();
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        View host = getHost();
        if (shape != SHAPE_ROUND_RECT || host == null) {
            return;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, host.getWidth(), host.getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    private void invalidateHost() {
        if (getHost() != null) {
            getHost().invalidate();
        }
    }
}
