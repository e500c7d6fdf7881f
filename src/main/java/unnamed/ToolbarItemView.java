/*
 * Generic toolbar list item whose look and target come from a ToolbarItemObject through bind.
 * Subclasses supply labels by overriding createLabel; the base version gives none.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;

public class ToolbarItemView extends ListItem2 {

    private static final int defaultIconColor = AppResources11.ColorIds.ui_common_theme_bg_color;
    private static final int defaultIconBgColor = AppResources11.ColorIds.ui_common_level8_base_color;

    public ToolbarItemView(long type) {
        super(type);
    }

    /**
     * 子类重写
     */
    @Override
    protected StringQuad createLabel() {
        return null;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Throws on null rather than leaving a half-filled view. Colors come from parseColorOrDefault
     * with the theme colors above as defaults. Fields map as they stand: the icon font goes to
     * subtitle, the media id to title, and the item title to defaultDesc.
     */
    public void bind(ToolbarItemObject itemObject) {
        if (itemObject == null) {
            throw new IllegalArgumentException("ToolbarItemObject can not be null");
        } else {
            this.color = ColorUtils.parseColorOrDefault(itemObject.mIconColor, defaultIconColor);
            this.highlightColor = ColorUtils.parseColorOrDefault(itemObject.mIconBgColor, defaultIconBgColor);
            this.itemId = itemObject.mItemId;
            this.targetUrl = itemObject.mActionUrl;
            this.subtitle = itemObject.mIconFont;
            this.title = itemObject.mIconMediaId;
            this.defaultDesc = itemObject.mTitle;
        }
    }

    @Override
    public int hashCode() {
        // Delegates to ListItem2, so equality and hashing follow the base class unchanged.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
