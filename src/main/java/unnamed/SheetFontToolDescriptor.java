/*
 * Describes the sheet font tool on the main toolbar. It uses the same icon as the document font
 * tool but the sheet's own property panel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetFontPropertyPanel;

public class SheetFontToolDescriptor extends AbstractToolDescriptor {

    public SheetFontToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_font);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // Swaps the document font keys "heading" and "highlight" for "vAlign" and "hAlign". The
        // other six keys match the document font tool.
        return new String[]{"bold", "italic", "strikethrough", "underline",
                "vAlign", "hAlign", "color", "sz"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }


    @Override
    public Class<SheetFontPropertyPanel> getControllerClass() {
        return SheetFontPropertyPanel.class;
    }

}
