/*
 * Theme contract for the lock screens. Each method returns an Android resource id for a colour or
 * drawable, except the one that supplies a title bar provider.
 */
package unnamed;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public interface StyleConfig {

    /**
     * Carries both annotations, so either a colour or a drawable resource id is acceptable here.
     */
    @ColorRes
    @DrawableRes
    int getBackgroundColor();

    @ColorRes
    int getDividerColor();


    @ColorRes
    int getTextColor();


    @ColorRes
    int getHintColor();


    @ColorRes
    int getErrorColor();

    @ColorRes
    int getTipColor();


    @ColorRes
    int getTitleColor();

    /**
     * Theme colour of the fingerprint dialog; not positive for the library's own.
     */
    @ColorRes
    int getThemeColor();


    /**
     * Logo
     */
    @DrawableRes
    int getLogoDrawable();

    @DrawableRes
    int getButtonDrawable();

    TitleViewProvider getTitleViewProvider();

    @DrawableRes
    int getIconDrawable();

    @DrawableRes
    int getBackDrawable();
}
