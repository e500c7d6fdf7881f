/*
 * Toolbar that colours icon-font icons with a theme or skin foreground colour and, when the
 * theme's centring flag is on, re-lays out the title and subtitle after the standard layout. The
 * constructor reads both values from the theme. The base Toolbar's private title, subtitle and
 * navigation views are fetched by reflection and cached for reuse. onLayout finds the free span
 * between the side children and places the title views inside it.
 */
package com.alibaba.android.dingtalkui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Field;

import unnamed.AppContext2;
import unnamed.IconFontDrawable;
import unnamed.R2;

public class DtToolbar extends Toolbar {
    private TextView titleView;
    private TextView subtitleView;
    private ImageButton navButtonView;
    private boolean titleCentered;
    /**
     * Theme colour, used whenever no skin colour has been set.
     */
    private ColorStateList defaultForegroundColor;
    /**
     * When true, the title may use the whole free span and is right-aligned against the nearest
     * child on the right, instead of being centred in a symmetric span.
     */
    private boolean titleFullDisplay;
    private ColorStateList foregroundColor;
    public DtToolbar(Context context) {
        this(context, null);
    }

    public DtToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public DtToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context != null) {
            // Reads from the context's theme rather than from attrs; indices 0 and 1 follow the
            // order of this array.
            TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{R2.AttrRes2.ui_common_base_ui_attr_toolbarForegroundColor,R2.AttrRes2.ui_common_base_ui_attr_toolbarTitleCenter });
            if (array != null) {
                defaultForegroundColor = array.getColorStateList(0);
                titleCentered =  array.getBoolean(1,false);
                array.recycle();
            }
        }
    }

    public Drawable createIcon(String unicode) {
        return createIcon(unicode, getForgroundColor());
    }

    /**
     * A skin colour from setForegroundSkinColor takes precedence over the theme colour; with
     * neither set the result is null.
     */
    public ColorStateList getForgroundColor() {
        if(foregroundColor!=null){
            return foregroundColor;
        }else {
            return defaultForegroundColor;
        }
    }

    /**
     * Only an existing icon-font navigation icon is recoloured here; icons already made elsewhere
     * keep their colour, while later createIcon calls use the new one.
     */
    public void setForegroundSkinColor(ColorStateList color){
        foregroundColor = color;

        Drawable navIcon  = getNavigationIcon();
        if(navIcon!=null && navIcon instanceof IconFontDrawable){
            ((IconFontDrawable) navIcon).setIconColor(getForgroundColor());
            navIcon.invalidateSelf();
        }
    }


    /**
     * The icon is sized 24dp square.
     */
    public Drawable createIcon(String unicode, ColorStateList colorStateList) {
        IconFontDrawable drawable = new IconFontDrawable(unicode, colorStateList);
        drawable.setIconWidth(AppContext2.getDimensionOffset(R2.DimenRes.dp24));
        drawable.setIconHeight(AppContext2.getDimensionOffset(R2.DimenRes.dp24));
        return drawable;
    }

    /**
     * Reads the base Toolbar's private title field by reflection and caches it. While the result
     * is null the lookup repeats on the next call, and any reflection failure is printed and
     * yields null.
     */
    public TextView getTitleTextView() {
        if (this.titleView == null) {
            try {
                Field field = Toolbar.class.getDeclaredField("mTitleTextView");
                field.setAccessible(true);
                this.titleView = (TextView) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.titleView;
    }

    /**
     * Same cached reflective lookup as the title view, for the subtitle field.
     */
    public TextView getSubtitleTextView() {
        if (this.subtitleView == null) {
            try {
                Field field = Toolbar.class.getDeclaredField("mSubtitleTextView");
                field.setAccessible(true);
                this.subtitleView = (TextView) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.subtitleView;
    }

    /**
     * Same cached reflective lookup, for the navigation button field.
     */
    public ImageButton getNavButtonView() {
        if (this.navButtonView == null) {
            try {
                Field field = Toolbar.class.getDeclaredField("mNavButtonView");
                field.setAccessible(true);
                this.navButtonView = (ImageButton) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.navButtonView;
    }

    /**
     * 设置标题是否完整显示。设置后Toolbar标题尽可能完整显示，两边的空间将不一致
     */
    public void setTitleFullDisplay(boolean fullDisplay){
        this.titleFullDisplay = fullDisplay;
    }

    /**
     * The free span starts inside the page paddings and narrows to the right edge of the nearest
     * child ending left of centre and the left edge of the nearest child starting right of centre.
     * The subtitle, and the title unless full display is on, get twice the smaller half-span so
     * they stay centred. For example, width 1080, maxLeft 144 and minRight 900 give halves 396 and
     * 360, so the width limit is 720.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!titleCentered){
            return;
        }
        int width = getMeasuredWidth();
        int center = width / 2;
        int titleLeftPadding =  getContext().getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_page_padding_left);
        int titleRightPadding = getContext().getResources().getDimensionPixelOffset(R2.DimenRes.ui_common_page_padding_right);
        TextView titleTextView = getTitleTextView();
        TextView subTitleTextView = getSubtitleTextView();
        if((titleTextView == null || titleTextView.getVisibility() == GONE) &&
                (subTitleTextView == null || subTitleTextView.getVisibility() == GONE)) {
            //未设置title和subtitle
            return;
        }
        int maxLeft = titleLeftPadding;
        int minRight = width - titleRightPadding;

        for(int i = 0,count = getChildCount(); i < count; i++){
            View child = getChildAt(i);
            // Children straddling the centre match neither test and do not narrow the span.
            if(child!=null && child!=titleTextView && child!=subTitleTextView){
                if(child.getRight()<center && child.getRight()>maxLeft){
                    maxLeft = child.getRight();
                }
                if(child.getLeft()>center && child.getLeft()<minRight) {
                    minRight = child.getLeft();
                }
            }
        }
        int titlePreWidth;
        if(titleFullDisplay){
            // Full display lets the title use the whole span, limited to its own measured width.
            int maxWidth = minRight - maxLeft;
            titlePreWidth = titleTextView != null ? Math.min(titleTextView.getMeasuredWidth(),maxWidth) : maxWidth;
        }else{
            if(minRight-center>center-maxLeft){
                titlePreWidth = (center - maxLeft) * 2;
            }else{
                titlePreWidth = (minRight - center) * 2;
            }
        }
        //subtitle 不使用上述方式
        int subTitlePreWidth;
        if(minRight-center>center-maxLeft){
            subTitlePreWidth = (center - maxLeft) * 2;
        }else{
            subTitlePreWidth = (minRight - center) * 2;
        }

        //重新设置标题的区域
        if(titleTextView!=null && titleTextView.getVisibility()!= GONE) {
            // Remeasures with the span as an upper bound while keeping the height from the base
            // layout, so only the width changes.
            titleTextView.measure(MeasureSpec.makeMeasureSpec(titlePreWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(titleTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));

            // With full display the title ends at minRight; otherwise it is centred on the toolbar
            // width. The vertical bounds come from the base layout.
            int titleWidth = titleFullDisplay? minRight - titleTextView.getMeasuredWidth():(width-titleTextView.getMeasuredWidth())/2;
            int titleRight = titleFullDisplay? minRight:
                    ((width-titleTextView.getMeasuredWidth())/2 + titleTextView.getMeasuredWidth());

            titleTextView.layout(titleWidth, titleTextView.getTop(), titleRight, titleTextView.getBottom());
        }


        if(subTitleTextView!=null && subTitleTextView.getVisibility()!= GONE) {
            subTitleTextView.measure(MeasureSpec.makeMeasureSpec(subTitlePreWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(subTitleTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));

            // The subtitle is always centred on the toolbar width, whatever the full-display
            // setting.
            int subTitleWidth = (width-subTitleTextView.getMeasuredWidth())/2;
            int subTitleRight = ((width-subTitleTextView.getMeasuredWidth())/2 + subTitleTextView.getMeasuredWidth());
            subTitleTextView.layout(subTitleWidth, subTitleTextView.getTop(), subTitleRight, subTitleTextView.getBottom());
        }
    }
}
