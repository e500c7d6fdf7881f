/*
 * Provides fixed text colors read from application resources. The static fields are resolved once,
 * when the class is initialized, and every getter returns one of them. Several fields read the
 * same color resource: primary, title and body use one, and background and card background use
 * another.
 */
package unnamed;

public class DefaultTextColorProvider implements TextColorProvider {

    /**
     * 主色调
     */
    private static final int primaryTextColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level1_text_color);
    /**
     * Card 背景色
     */
    private static final int backgroundColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_theme_bg_color);
    /**
     * 标题文本色
     */
    private static final int titleTextColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level1_text_color);
    /**
     * 正文文本色
     */
    private static final int bodyTextColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level1_text_color);
    /**
     * 注释文本色
     */
    private static final int secondaryTextColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_level2_text_color);
    /**
     * 卡片背景色
     */
    private static final int cardBackgroundColor = DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.ui_common_theme_bg_color);

    @Override
    public int getTextColor() {
        return primaryTextColor;
    }

    @Override
    public int getHeaderTextColor() {
        return titleTextColor;
    }

    @Override
    public int getQuoteTextColor() {
        // Quote text uses the body color field, which reads the same resource as the primary text
        // color.
        return bodyTextColor;
    }

    @Override
    public int getCodeTextColor() {
        // Code text uses the level-2 resource, the only field that reads it.
        return secondaryTextColor;
    }

    @Override
    public int getLinkColor() {
        return cardBackgroundColor;
    }
}
