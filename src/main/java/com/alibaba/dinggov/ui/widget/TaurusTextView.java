/*
 * Text view whose weight comes from the taurus_text_style attribute or from setTextStytle, where 0
 * is normal, 1 medium and 2 bold. Bold switches the typeface to its bold style, while medium keeps
 * the typeface and turns on fake bold on the paint.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import unnamed.ResourceIds4;

public class TaurusTextView extends AppCompatTextView {

    public TaurusTextView(Context context) {
        this(context, null);
    }

    public TaurusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds4.styleable.TaurusTextView, defStyleAttr, 0);
        // A missing attribute defaults to 0, so the constructor leaves the text as the theme
        // styles it.
        int style = typedArray.getInt(ResourceIds4.styleable.TaurusTextView_taurus_text_style, 0);
        //0表示normal，1表示medium、2表示bold
        if (style == Style.BOLD) {
            Typeface typeface = this.getTypeface();
            this.setTypeface(typeface, Typeface.BOLD);
        } else if (style == Style.MEDIUM) {
            TextPaint paint = this.getPaint();
            paint.setFakeBoldText(true);
        }

        // Recycle only after all reads; the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    public void setTextStytle(@Style int style) {
        //0表示normal，1表示medium、2表示bold
        if (style == Style.BOLD) {
            Typeface typeface = this.getTypeface();
            this.setTypeface(typeface, Typeface.BOLD);
        } else if (style == Style.MEDIUM) {
            // Resets to a normal typeface before fake bolding, so switching from bold yields
            // medium rather than bold plus fake bold.
            this.setTypeface(Typeface.create(this.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            TextPaint paint = this.getPaint();
            paint.setFakeBoldText(true);
        } else {
            Typeface typeface = this.getTypeface();
            this.setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL);
        }
    }

    public @interface Style {
        int NORMAL = 0;
        int MEDIUM = 1;
        int BOLD = 2;
    }
}
