/*
 * Turns a ThemeConfig and a SizeConfig into button resources: a background drawable, a foreground
 * ripple or overlay, a text ColorStateList and pixel sizes. refresh() reads both configs and
 * caches the results in fields, and the getters return those cached values unchanged. A config
 * changed through a setter has no visible effect until refresh() runs again. On API 21 and later,
 * press feedback comes from RippleDrawable; below that, it comes from explicit pressed states in
 * StateListDrawables.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.ViewGroup;

/**
 * 按钮视觉设计
 *
 */
public class ThemedButtonStyle {

    private ThemeConfig themeConfig;
    private SizeConfig sizeConfig;

    protected int leadingGap;
    protected int textPadding;
    protected int minHeight;
    /**
     * Holds ViewGroup.LayoutParams.MATCH_PARENT or WRAP_CONTENT, not a pixel width.
     */
    protected int layoutWidth;
    /**
     * Set by buildBackground rather than loadSizes, so it reflects the size config as of the last
     * background build.
     */
    protected int cornerRadius;
    protected Drawable background;
    protected ColorStateList textColors;
    protected Drawable foreground;

    /**
     * 根据主题与尺寸配置创建样式
     */
    public ThemedButtonStyle(ThemeConfig themeConfig, SizeConfig sizeConfig) {
        this.themeConfig = themeConfig;
        this.sizeConfig = sizeConfig;
        // Calls overridable build methods from the constructor, so a subclass override runs while
        // that subclass's own fields still hold default values.
        refresh();
    }

    /**
     * Call this after setThemeConfig, setSizeConfig or a setPrimaryColor on the current theme,
     * since the getters only return what was cached here.
     */
    public void refresh() {
        buildBackground();
        buildTextColors();
        buildForeground();
        loadSizes();
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    /**
     * Only stores the config; refresh() must run before the drawables and colors reflect it.
     */
    public void setThemeConfig(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public void setSizeConfig(SizeConfig sizeConfig) {
        this.sizeConfig = sizeConfig;
    }

    protected void buildBackground() {
        // StateListDrawable and ColorStateList pick the first entry whose states match. Pressed
        // must come before disabled, and the empty wildcard must come last, or it would shadow the
        // others.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        final int cornerR = sizeConfig.getCornerRadius();
        cornerRadius = cornerR;
        final int strokeW = themeConfig.getStrokeWidth();

        GradientDrawable disableBg = new GradientDrawable();
        disableBg.setCornerRadius(cornerR);
        disableBg.setStroke(strokeW, themeConfig.getDisabledBorderColor());
        disableBg.setColor(themeConfig.getDisabledBackgroundColor());

        GradientDrawable pressBg = new GradientDrawable();
        pressBg.setCornerRadius(cornerR);
        pressBg.setStroke(strokeW, themeConfig.getPressBorderColor());
        pressBg.setColor(themeConfig.getPressBackgroundColor());

        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setCornerRadius(cornerR);
        normalBg.setStroke(strokeW, themeConfig.getBorderColor());
        normalBg.setColor(themeConfig.getBackgroundColor());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api21+
            int[][] rippleStates = new int[][]{new int[]{}};
            // The ripple color is the theme's pressed background. On API 21+, press feedback is a
            // ripple of that color over the disabled/normal selector, not a separate pressed
            // shape.
            int[] rippleColor = new int[]{themeConfig.getPressBackgroundColor()};
            ColorStateList rippleBgColor = new ColorStateList(rippleStates, rippleColor);
            StateListDrawable selectorBg = new StateListDrawable();
            selectorBg.addState(states[1], disableBg);
            selectorBg.addState(states[2], normalBg);
            // With a null mask, the ripple is clipped to the selector's drawn content, so it
            // follows the rounded shape.
            background = new RippleDrawable(rippleBgColor,selectorBg, null);
        } else {
            // api 21-
            StateListDrawable selectorBg = new StateListDrawable();
            selectorBg.addState(states[0], pressBg);
            selectorBg.addState(states[1], disableBg);
            selectorBg.addState(states[2], normalBg);
            background = selectorBg;
        }
    }

    protected void buildTextColors() {
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        final int[] textColors = new int[]{
                themeConfig.getPressedTextColor(),
                themeConfig.getDisabledTextColor(),
                themeConfig.getNormalTextColor()
        };
        // Index i of the colors pairs with index i of the states, so the pressed, disabled and
        // normal text colors must stay in this order.
        this.textColors = new ColorStateList(states, textColors);
    }

    protected void buildForeground() {
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        final int cornerR = sizeConfig.getCornerRadius();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api21+
            int[][] rippleStates = new int[][]{new int[]{}};
            // Uses getPressedRippleColor, which defaults to the level6 base color in
            // BaseThemeConfig.
            int[] rippleColor = new int[]{themeConfig.getPressedRippleColor()};
            ColorStateList rippleFgColor = new ColorStateList(rippleStates, rippleColor);
            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setCornerRadius(cornerR);
            // Only the mask's shape and opacity matter; the opaque white fill limits the ripple to
            // the rounded rectangle.
            maskDrawable.setColor(Color.WHITE);
            // There is no content layer, so this foreground draws nothing but the ripple.
            foreground = new RippleDrawable(rippleFgColor, null, maskDrawable);
        } else {
            // api 21-
            GradientDrawable pressFg = new GradientDrawable();
            pressFg.setCornerRadius(cornerR);
            pressFg.setColor(themeConfig.getPressedRippleColor());

            GradientDrawable disableFg = new GradientDrawable();
            disableFg.setCornerRadius(cornerR);
            disableFg.setColor(themeConfig.getDisabledRippleColor());

            GradientDrawable normalFg = new GradientDrawable();
            normalFg.setCornerRadius(cornerR);
            normalFg.setColor(themeConfig.getNormalRippleColor());

            // Below API 21, the foreground is a flat shape per state. With BaseThemeConfig
            // defaults, only the pressed shape is visible, since normal and disabled are
            // transparent.
            StateListDrawable selectorFg = new StateListDrawable();
            selectorFg.addState(states[0], pressFg);
            selectorFg.addState(states[1], disableFg);
            selectorFg.addState(states[2], normalFg);
            foreground = selectorFg;
        }
    }

    protected void loadSizes() {
        leadingGap = sizeConfig.getLeadingGap();
        textPadding = sizeConfig.getTextPadding();
        minHeight = sizeConfig.getMinHeight();
        if (sizeConfig.isMatchParentWidth()) {
            layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }


    public int getLeadingGap() {
        return leadingGap;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public Drawable getBackground() {
        return background;
    }


    public ColorStateList getTextColors() {
        return textColors;
    }

    public Drawable getForeground() {
        return foreground;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
