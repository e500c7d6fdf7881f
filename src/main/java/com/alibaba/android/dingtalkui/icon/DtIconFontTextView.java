/*
 * A TextView that draws icon-font glyphs and follows the skin system. Each constructor first
 * stores the current text colors under "skin_color" in a DtSkinAttributes. It then replaces the
 * text color with a state list built from the current color. Attaching to a window applies the
 * icon typeface, drops font padding, registers with SkinManager and calls refresh. Detaching
 * unregisters, so skin updates reach only attached views, and refresh reapplies the stored color
 * only while needsRefresh holds.
 */
package com.alibaba.android.dingtalkui.icon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;

import unnamed.ColorSkinAttr;
import unnamed.ColorUtils2;
import unnamed.IconFontDrawable;
import unnamed.Refreshable;
import unnamed.SkinManager;

public class DtIconFontTextView extends TextView implements Refreshable {

    /**
     * Holds the "skin_color" entry that refresh reads. Every constructor assigns it, but it is
     * null-checked so that a call made before initSkinAttributes has run does not touch it.
     */
    protected DtSkinAttributes skinAttributes;
    
    public DtIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinAttributes(attrs);
        initColorList(context, attrs);
    }

    public DtIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkinAttributes(attrs);
        initColorList(context, attrs);
    }

    public DtIconFontTextView(Context context) {
        super(context);
        initSkinAttributes(null);
        initColorList(context, null);
    }

    private void initSkinAttributes(AttributeSet attrs) {
        // Captures the text colors as they are before initColorList swaps in the pressed and
        // disabled state list.
        skinAttributes = new DtSkinAttributes(getContext(), attrs);
        skinAttributes.setAttrColor("skin_color", getTextColors());
    }

    public void setSkinAttrGroup(String group) {
        skinAttributes.setSkinGroup(group);
    }

    private void initColorList(Context context, AttributeSet attrs) {
        setColorlist(getCurrentTextColor());
    }
    
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Rebuilds the state list from the new base color, then stores that list as the skin
        // color, so the skin entry holds the derived list rather than the plain color.
        setColorlist(color);
        if (skinAttributes != null) {
            skinAttributes.setAttrColor("skin_color", getTextColors());
        }
    }

    private void setColorlist(int color) {
        // The pressed and disabled colors are both derived by ColorUtils2 from the one base color,
        // so callers supply a single color.
        int pressedColor = ColorUtils2.withFortyPercentAlpha(color);
        int disableColor = ColorUtils2.withTwentyFourPercentAlpha(color);
        applyColorStates(color, pressedColor, disableColor);
    }

    private void applyColorStates(int normal, int pressed, int unable) {
        // Order matters because ColorStateList uses the first spec that matches. A pressed,
        // enabled view matches the first spec and an enabled view that is not pressed matches the
        // second. A disabled view, even if pressed, fails both and falls to the -state_enabled
        // spec.
        int colors[] = new int[] {pressed, normal, unable};
        int states[][] = new int[][] {
                new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[] {android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_enabled}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getTypeface is overridden to return the icon font, so this call installs that typeface
        // on the view.
        setTypeface(getTypeface()); // 设置icon font
        setIncludeFontPadding(false); // 去掉icon font上下的padding
        // Registration here is undone on detach, so SkinManager tracks only views in a window;
        // refresh then applies the current skin at once.
        SkinManager.getInstance().registerView(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }
    
    @Override
    public Typeface getTypeface() {
        return IconFontDrawable.getTypeface();
    }

    @Override
    public boolean isImportantForAccessibility() {
        // The glyph text alone does not make the view important for accessibility: it counts only
        // with a non-empty content description and when the framework's own check also passes.
        return !TextUtils.isEmpty(getContentDescription()) && super.isImportantForAccessibility();
    }

    @Override
    public boolean needsRefresh() {
        return SkinManager.getInstance().isReady() && skinAttributes != null  && skinAttributes.isSkinEnabled();
    }
    
    /**
     * 设置是否支持皮肤换肤
     *
     * @param support
     */
    public void setSupportSkin(boolean support) {
        if (skinAttributes != null) {
            skinAttributes.setSkinEnabled(support);
        }
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            // Nothing is applied when no "skin_color" entry exists.
            ColorSkinAttr colorAttr = skinAttributes.getColorAttr("skin_color");
            if (colorAttr != null) {
                setTextColor(colorAttr.getColors());
            }
        }
    }
}
