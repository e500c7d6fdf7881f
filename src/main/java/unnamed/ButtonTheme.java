/*
 * Contract for what a themed button draws with: four colors as packed ARGB ints, plus a corner
 * radius in pixels.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.support.annotation.Px;

/**
 * 按钮皮肤类型
 * 
 */
public interface ButtonTheme {

    @ColorInt
	int getNormalBackgroundColor();

    @ColorInt
	int getPressedBackgroundColor();

    @ColorInt
	int getNormalTextColor();

    @ColorInt
	int getPressedTextColor();

    @Px
	int getCornerRadius();

}
