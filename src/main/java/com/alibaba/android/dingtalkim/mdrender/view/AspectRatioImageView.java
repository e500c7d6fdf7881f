package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image as wide as its layout gives it and as high as that width times its height/width ratio
 * (OaCardHolder's card picture). A ratio of 0 or less leaves the measured size as it is.
 */
public class AspectRatioImageView extends ImageView {

    private float heightWidthRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeightWidthRatio(float ratio) {
        if (ratio != heightWidthRatio) {
            heightWidthRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightWidthRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * heightWidthRatio));
        }
    }
}
