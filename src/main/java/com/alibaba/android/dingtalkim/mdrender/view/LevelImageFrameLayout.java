package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.ImageInfoBuilder;
import unnamed.RenderContext;

/**
 * A markdown block image at a quote level, loaded from its display address and kept to its
 * width/height ratio; images of received messages align left, of sent ones right.
 */
public class LevelImageFrameLayout extends LevelFrameLayout {

    private final ImageView imageView;

    public LevelImageFrameLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindImage(ImageInfoBuilder.ImageInfo imageInfo, RenderContext context, boolean isLeft) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.gravity = isLeft ? android.view.Gravity.START : android.view.Gravity.END;
        imageView.setLayoutParams(params);
        if (imageInfo == null) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (magician != null) {
            magician.setImageDrawable(imageView, imageInfo.displayUrl, null);
        }
    }
}
