/*
 * Fixed toolbar entry with type 1 that opens the shortcut manager page. Its colors and texts come
 * from app resources rather than from a ToolbarItemObject.
 */
package unnamed;

import android.app.Activity;

public class MoreShortcutItem extends ListItem2 {

    public MoreShortcutItem() {
        super(1L);
        this.color = AppContext2.getColor2(AppResources11.ColorIds.ui_common_content_fg_color_alpha_40);
        this.highlightColor = AppContext2.getColor2(AppResources11.ColorIds.ui_common_content_fg_color_alpha_4);
    }

    @Override
    public String getSubtitle() {
        return AppContext2.getString(AppResources11.StringIds.icon_more);
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public String getDescription(boolean loadRemote) {
        return AppContext2.getString(AppResources11.StringIds.dt_msg_shortcut_manager);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void openUrl(Activity activity) {
        // Navigates with id 0 and no extra data, then records a click event for the settings
        // entry.
        ImNavigator.navToItemPage(activity, 0L, null);
        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(null,
                "msg_Quickpath_setting", null, "a2o5v.12290095");
    }
}
