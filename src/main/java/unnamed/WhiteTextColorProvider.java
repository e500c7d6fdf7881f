/*
 * Color provider that paints body, header, quote and code text white and links in the theme
 * background color. Both colors are read once from application resources at class load, so every
 * instance returns the same values.
 */
package unnamed;

public class WhiteTextColorProvider implements TextColorProvider {
    private static final int whiteColor = DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds.ColorIds.text_color_white);
    private static final int themeBgColor = DingtalkBase.getInstance().getApplication().getResources().getColor(ResourceIds.ColorIds.ui_common_theme_bg_color);

    @Override
    public int getTextColor() {
        return whiteColor;
    }

    @Override
    public int getHeaderTextColor() {
        return whiteColor;
    }

    @Override
    public int getQuoteTextColor() {
        return whiteColor;
    }

    @Override
    public int getCodeTextColor() {
        return whiteColor;
    }

    @Override
    public int getLinkColor() {
        return themeBgColor;
    }
}
