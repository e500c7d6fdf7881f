/*
 * Default StyleConfig for the pattern-lock screens, returning Android resource ids. Entries
 * returning -1 are not resource ids. TitleBarView uses a color or logo only when it is greater
 * than 0, so non-positive values there mean "use the default". getTitleViewProvider returning null
 * leaves the title view choice to the caller.
 */
package unnamed;

public class DefaultPatternTheme implements StyleConfig {

    @Override
    public int getTitleColor() {
        return PatternLockResources.ColorResources.patternlock_theme_color;
    }

    @Override
    public int getThemeColor() {
        return -1;
    }

    @Override
    public int getBackgroundColor() {
        return -1;
    }

    @Override
    public int getLogoDrawable() {
        return PatternLockResources.DrawableResources.ic_titlebar_back;
    }

    @Override
    public int getButtonDrawable() {
        return PatternLockResources.DrawableResources.ic_pattern_round_original;
    }

    @Override
    public int getIconDrawable() {
        return PatternLockResources.DrawableResources.ic_pattern_round_selected;
    }

    @Override
    public int getBackDrawable() {
        return PatternLockResources.DrawableResources.ic_pattern_round_selected_error;
    }

    @Override
    public int getTextColor() {
        return PatternLockResources.ColorResources.patternlock_locus_line;
    }

    @Override
    public int getErrorColor() {
        return PatternLockResources.ColorResources.patternlock_locus_error_line;
    }

    @Override
    public int getTipColor() {
        return -1;
    }

    @Override
    public int getDividerColor() {
        return -1;
    }

    @Override
    public TitleViewProvider getTitleViewProvider() {
        return null;
    }

    /**
     * A color resource id from the platform, not a color value, like the other getters.
     */
    @Override
    public int getHintColor() {
        return android.R.color.transparent;
    }
}
