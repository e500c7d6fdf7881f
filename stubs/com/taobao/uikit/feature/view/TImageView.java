// Stand-in for the UI kit's image view with features (com.taobao.uikit.feature.view.TImageView, not
// published): an ImageView that features (unnamed.ViewFeature, e.g. ImageShapeFeature) can be added
// to; each acts on the canvas before the image is drawn.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewFeature;

public class TImageView extends ImageView {
    private final List<ViewFeature> features = new ArrayList<>();

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the feature (one per class: a feature of the same class is replaced). */
    public void addFeature(ViewFeature feature) {
        if (feature == null) {
            return;
        }
        ViewFeature old = findFeature(feature.getClass());
        if (old != null) {
            features.remove(old);
        }
        feature.setHost(this);
        features.add(feature);
        invalidate();
    }

    /** The feature of this class added to the view, or null. */
    public ViewFeature findFeature(Class<? extends ViewFeature> type) {
        for (ViewFeature f : features) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (features.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        for (ViewFeature f : features) {
            f.beforeDraw(canvas);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
