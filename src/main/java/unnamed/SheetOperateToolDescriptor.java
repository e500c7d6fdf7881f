/*
 * Describes the sheet row and column tool on the main toolbar. It covers inserting and deleting
 * rows and columns plus merge and unmerge, handled by SheetOperatePanel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetOperatePanel;

// 插入
public class SheetOperateToolDescriptor extends AbstractToolDescriptor {

    public SheetOperateToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_insertcell);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // Six keys in all. SheetToolList places this tool third, between the cell tool and the
        // insert tool.
        return new String[]{"insertRow", "insertColumn", "deleteRow", "deleteColumn", "merge", "unmerge"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return SheetOperatePanel.class;
    }
}
