/*
 * Keeps a text view's color in step with the app skin. It records its own text colors in a
 * DtSkinAttributes under the key skin_color and registers itself with SkinManager while attached
 * to a window. On each refresh it reapplies the colors stored under that key, but only when the
 * manager is ready and skins are enabled for this view.
 */
package com.alibaba.android.dingtalkui.widget.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;

import unnamed.ColorSkinAttr;
import unnamed.Refreshable;
import unnamed.SkinManager;

/**
 * <p>A skinnable text view. Supports skins for the font color.</p>
 *
 */
public class DtSkinTextView extends AppCompatTextView implements Refreshable {

    /**
     * Set by every constructor after the super call, so it is still null while the superclass
     * constructor runs; that is why the color setter and setSupportSkin check it first.
     */
    private DtSkinAttributes skinAttributes;

    public DtSkinTextView(Context context) {
        super(context);
        initSkinAttributes(null);
    }

    public DtSkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkinAttributes(attrs);
    }

    public DtSkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinAttributes(attrs);
    }

    /**
     * Builds the attributes from the AttributeSet the view came with (null for views created in
     * code) and stores the text colors as they stand after construction under skin_color.
     */
    private void initSkinAttributes(AttributeSet attrs) {
        skinAttributes = new DtSkinAttributes(getContext(), attrs);
        skinAttributes.setAttrColor("skin_color", getTextColors());
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (skinAttributes != null) {
            skinAttributes.setAttrColor("skin_color", getTextColors());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().registerView(this);
        // Refreshes right after registering, so a view that is attached later still gets the
        // colors stored under skin_color.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean needsRefresh() {
        return SkinManager.getInstance().isReady() && skinAttributes != null &&
            skinAttributes.isSkinEnabled();
    }

    /**
     * <p>Sets whether or not this view supports skins.</p>
     *
     * @param support whether or not this view supports skins
     */
    public void setSupportSkin(boolean support) {
        // Only changes the flag that needsRefresh checks; the colors change at the next refresh,
        // not here.
        if (skinAttributes != null) {
            skinAttributes.setSkinEnabled(support);
        }
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            ColorSkinAttr colorAttr = skinAttributes.getColorAttr("skin_color");
            if (colorAttr != null) {
                setTextColor(colorAttr.getColors());
            }
        }
    }
}
