/*
 * Image view whose picture is an icon-font drawable built from layout attributes. The constructor
 * chain fills in null attributes and zero style values. It then reads an icon color and an icon
 * source, creates one IconFontDrawable2 and sets it as the image. The public setters later change
 * that same drawable's icon, color or intrinsic size. loadIconFontState inflates an icon state
 * list from an XML resource named by an attribute.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.IconFontDrawable2;
import unnamed.IconFontStateList;
import unnamed.ResourceIds4;

public class IconFontImageView extends android.support.v7.widget.AppCompatImageView {
    private IconFontDrawable2 drawable;

    public IconFontImageView(Context context) {
        this(context, null);
    }

    public IconFontImageView(Context context,
                             @Nullable
                                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontImageView(Context context,
                             @Nullable
                                     AttributeSet attrs,
                             int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IconFontImageView(Context context,
                             @Nullable
                                     AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        // Only defStyleAttr is passed to the superclass; defStyleRes is used solely for reading
        // the styled attributes below.
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ResourceIds4.styleable.IconFontImageView,
                defStyleAttr,
                defStyleRes);
        ColorStateList colorStateList = typedArray.getColorStateList(ResourceIds4.styleable.IconFontImageView_taurus_icon_color);
        // With no taurus_icon_color, the color list is read from the taurus_icon_font_src index
        // instead.
        if (colorStateList == null) {
            colorStateList = typedArray.getColorStateList(ResourceIds4.styleable.IconFontImageView_taurus_icon_font_src);
        }
        IconFontStateList iconFontStateList = null;
        String iconfont = typedArray.getString(ResourceIds4.styleable.IconFontImageView_taurus_icon_font);
        if (!TextUtils.isEmpty(iconfont)) {
            iconFontStateList = IconFontStateList.ofIconFont(iconfont);
        }
        // The icon-font string takes precedence. The XML in taurus_icon_font_src is tried when the
        // string is empty or ofIconFont returns null. The list may still be null, and the drawable
        // is created anyway.
        if (iconFontStateList == null) {
            iconFontStateList = loadIconFontState(context, typedArray, ResourceIds4.styleable.IconFontImageView_taurus_icon_font_src);
        }
        // The drawable is created on every constructor path, so the setters always have one to
        // work on.
        drawable = new IconFontDrawable2(context, iconFontStateList, colorStateList);

        setImageDrawable(drawable);
        // Before layout, getWidth() and getHeight() are 0, so the bounds come from padding alone:
        // 4 pixels on every side gives (0, 0, -8, -8).
        this.updateBounds();

        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // afterwards.
        typedArray.recycle();
    }

    public void setIconFont(String iconFont) {
        this.drawable.setIconFont(iconFont);
    }

    public void setIconFont(IconFontStateList stateList) {
        this.drawable.setIconStateList(stateList);
    }

    public void setIconFontColor(ColorStateList color) {
        this.drawable.setColorStateList(color);
    }

    public void setIconFontColor(int color) {
        this.drawable.setColor(color);
    }

    public void setIconFontAndColor(IconFontStateList stateList, ColorStateList color) {
        this.drawable.setIconStateList(stateList);
        this.drawable.setColorStateList(color);
    }

    public void setWidth(int width) {
        // Requires layout params to be present. The drawable's intrinsic width is the content
        // width: width 48 with start and end padding of 6 gives 36.
        this.getLayoutParams().width = width;
        this.drawable.setIntrinsicWidth(width - this.getPaddingStart() - this.getPaddingEnd());
    }

    public void setHeight(int height) {
        this.getLayoutParams().height = height;
        this.drawable.setIntrinsicHeight(height - this.getPaddingTop() - this.getPaddingBottom());
    }

    public void setIconFontSize(int iconFontSize) {
        // Both sides get the same value, so size 48 with uniform padding 6 yields a 36 by 36
        // drawable.
        this.setWidth(iconFontSize);
        this.setHeight(iconFontSize);
    }

    private void updateBounds() {
        if (this.drawable != null) {
            int dwidth = this.getWidth();
            int dheight = this.getHeight();
            int vwidth = dwidth - this.getPaddingStart() - this.getPaddingEnd();
            int vheight = dheight - this.getPaddingTop() - this.getPaddingBottom();
            this.drawable.setBounds(0, 0, vwidth, vheight);
        }
    }

    public static IconFontStateList loadIconFontState( Context context,
                                                                 TypedArray typedArray,
                                                      @StyleableRes int index) {
        try {
            int id = typedArray.getResourceId(index, 0);
            // An id of 0 means the attribute is unset, and the method returns null.
            if (id != 0) {
                XmlResourceParser parser = typedArray.getResources().getXml(id);
                if (parser != null) {
                    try {
                        return IconFontStateList.inflate(typedArray.getResources(), parser, context.getTheme());
                    } finally {
                        // Closed in finally so the parser is released whether inflate returns or
                        // throws.
                        parser.close();
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are printed, and control falls through to return null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
