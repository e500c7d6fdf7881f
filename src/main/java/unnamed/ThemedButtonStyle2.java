/*
 * Turns a ButtonTheme into a background drawable and text colors, and a PixelPadding into two
 * sizes. The constructor stores both and calls apply to fill the cached fields, which the getters
 * only return.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * 按钮外观显示配置，配置按钮的背景色、文字颜色、高度、左右边距等
 *
 */
public class ThemedButtonStyle2 {

    /**
     * 背景的Drawable对象
     */
    protected Drawable background;
    protected ColorStateList textColors;
    protected int height;
    protected int padding;


    private ButtonTheme theme;
    private PixelPadding sizeConfig;

    public ThemedButtonStyle2(ButtonTheme theme, PixelPadding size) {
        this.theme = theme;
        this.sizeConfig = size;
        apply();
    }

    /**
     * Rebuilds every cached value from the current theme and size config. Call it after setTheme
     * or setSizeConfig, since those only store the new object.
     */
    public void apply() {
        initBackground();
        initTextColors();
        loadSizeConfig();
    }

    /**
     * height takes the config's start padding and padding takes its end padding; with
     * SmallSizeConfig2 these are dp16 and dp10.
     */
    private void loadSizeConfig() {
        this.height = sizeConfig.getPaddingStart();
        this.padding = sizeConfig.getPaddingEnd();
    }


    /**
     * On API 21 and up, the background is a RippleDrawable with no mask, tinted with the pressed
     * background color, over a state list holding only the normal shape. Older versions get a
     * state list that switches to the pressed shape.
     */
    protected void initBackground() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        GradientDrawable pressGd = new GradientDrawable();
        pressGd.setCornerRadius(theme.getCornerRadius());
        pressGd.setColor(theme.getPressedBackgroundColor());

        GradientDrawable normalGd = new GradientDrawable();
        normalGd.setCornerRadius(theme.getCornerRadius());
        normalGd.setColor(theme.getNormalBackgroundColor());

        //5.0后支持ripple
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[][] rippleStates = new int[][]{new int[0]};
            int[] colors = new int[]{theme.getPressedBackgroundColor()};
            ColorStateList colorStateList = new ColorStateList(rippleStates, colors);

            StateListDrawable bdrawable = new StateListDrawable();
            bdrawable.addState(states[1], normalGd);

            this.background = new RippleDrawable(colorStateList, bdrawable, null);
        } else {
            StateListDrawable bdrawable = new StateListDrawable();
            // A StateListDrawable uses the first matching state set, and the empty set matches
            // everything, so pressed must be added first.
            bdrawable.addState(states[0], pressGd);
            bdrawable.addState(states[1], normalGd);

            this.background = bdrawable;
        }



    }

    protected void initTextColors() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        // Same ordering rule: the pressed color is listed first, and the empty state set's normal
        // color is the fallback.
        int[] colors = new int[]{
                theme.getPressedTextColor(),
                theme.getNormalTextColor()
        };
        this.textColors = new ColorStateList(states, colors);
    }

    public void setTheme(ButtonTheme theme) {
        this.theme = theme;
    }

    public void setSizeConfig(PixelPadding size) {
        this.sizeConfig = size;
    }

    public Drawable getBackground() {
        return background;
    }

    public ColorStateList getTextColors() {
        return this.textColors;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }

}
