/*
 * Describes the sheet insert tool on the main toolbar, offering image and link insertion through
 * SheetInsertPropertyPanel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetInsertPropertyPanel;

// 表格图片链接
public class SheetInsertToolDescriptor extends AbstractToolDescriptor {

    public SheetInsertToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_insertpictur);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // A subset of the document insert keys: table and "hr" are left out, so this panel is
        // never matched on them.
        return new String[]{"insertImage", "insertLink"};
    }


    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return SheetInsertPropertyPanel.class;
    }
}
