/*
 * Main-toolbar font entry: it accepts the bold, italic, strikethrough, underline, heading, color
 * and highlight values, and names AnnounceFontPropertyPanel, which ToolbarController creates and
 * caches when the button is selected.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.AnnounceFontPropertyPanel;

public class FontToolDescriptor extends AbstractToolDescriptor{

    public FontToolDescriptor() {
        icon = new ToolbarIcon(AppResources9.StringIds.icon_wd_font);
        this.setToolbarType(AbstractToolDescriptor.ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"bold", "italic", "strikethrough",
                "underline", "heading", "color", "highlight"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<AnnounceFontPropertyPanel> getControllerClass() {
        return AnnounceFontPropertyPanel.class;
    }

}
