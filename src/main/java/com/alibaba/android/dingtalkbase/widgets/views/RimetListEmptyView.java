package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.IconFontDrawable;
import unnamed.ResourceIds14;

/**
 * The empty state of a list: the ContactEmptyView (image, text, description) under the name the
 * list screens use, whose image may also be an icon-font glyph.
 */
public class RimetListEmptyView extends ContactEmptyView {

    public RimetListEmptyView(Context context) {
        super(context);
    }

    public RimetListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RimetListEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the glyph of the string resource (an icon-font code) as the image, in light grey. */
    public void setEmptyIconFontResource(int iconRes) {
        ImageView image = (ImageView) findViewById(ResourceIds14.IdRes.image1);
        image.setImageDrawable(new IconFontDrawable(getContext().getString(iconRes), Color.LTGRAY));
        image.setVisibility(View.VISIBLE);
    }
}
